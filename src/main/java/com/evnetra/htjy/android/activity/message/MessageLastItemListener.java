/*
 * Starts paging when the pull-to-refresh list scrolls to its last item, unless an earlier load got
 * a short page and set MessageActivity.noMoreData.
 */
package com.evnetra.htjy.android.activity.message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener{

    final MessageActivity messageActivity;
    
    MessageLastItemListener(MessageActivity messageActivity) {
        super();
        this.messageActivity = messageActivity;
    }
    
    @Override
    public void onLastItemVisible() {
        if (!messageActivity.noMoreData) {
            messageActivity.loadMoreMessages();
        }
    }

}
