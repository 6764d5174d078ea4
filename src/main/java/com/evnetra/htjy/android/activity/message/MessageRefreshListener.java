/*
 * Forwards a pull-to-refresh gesture on the message list to MessageActivity.refreshMessages,
 * without using the view that fired it.
 */
package com.evnetra.htjy.android.activity.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    
    final MessageActivity messageActivity;
    
    MessageRefreshListener(MessageActivity messageActivity) {
        super();
        this.messageActivity = messageActivity;
    }
    
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        messageActivity.refreshMessages();
    }

}
