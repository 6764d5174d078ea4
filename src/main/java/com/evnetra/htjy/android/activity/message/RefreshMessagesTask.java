/*
 * Reloads the newest ten messages when the user pulls to refresh and, on success, replaces the
 * list and the cache without conditions. The fetch matches MessageLoadTask's. On a "1001" response
 * it also resets the push count and broadcasts an intent to remove a red dot, both from the
 * background thread. applyResult rebuilds the adapter and layouts. On failure it shows either a
 * toast or the full failure layout, depending on whether anything is already shown. It always ends
 * the refresh animation and clears loading.
 */
package com.evnetra.htjy.android.activity.message;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.adapter.contest.MessageAdapter;
import com.evnetra.htjy.android.entity.active.MessageListResponse;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.parser.news.NewsParser;
import com.evnetra.htjy.android.service.xml.LyssRequestFactory;
import com.evnetra.htjy.android.util.CommonUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class RefreshMessagesTask extends AsyncTask<Void, Void, Boolean> {
    final MessageActivity messageActivity;
    MessageListResponse result;
    
    RefreshMessagesTask(MessageActivity messageActivity) {
        super();
        this.messageActivity = messageActivity;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // loading stays true until the last line of applyResult.
        messageActivity.loading = true;
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        applyResult(success);
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchMessages(params);
    }
    
    /**
     * true：调用成功
     * false：调用失败
     */
    protected Boolean fetchMessages(Void... params) {
        
        // A missing session leads to the failure branch of applyResult, which shows a toast or the
        // failure layout.
        if (!messageActivity.ensureSession()) {
            return false;
        }
        
        HttpClient request = new HttpClient();
        LyssRequestFactory requestFactory = new LyssRequestFactory(messageActivity.context);
        
        try {
            //请求前稍作等待
            Thread.sleep(500);
            
            //先求新闻的10条请求XML
            String newsXml = requestFactory.buildMemberRequest(10, -1);
            
            //收发请求
            InputStream inputStream = request.post(newsXml.getBytes(), AppConstants.SERVICE_URL);
            Document newsDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
            Element reponseElement = newsDocument.getDocumentElement();
            //解析返回的数据
            NewsParser parser = new NewsParser();
            result = parser.parse(reponseElement);
            
            // The push count is reset and the broadcast sent only on this code, so a failed
            // refresh leaves the red dot in place.
            if (result.getCode().equals("1001") ) {
                messageActivity.networkUtil.resetPushCount(messageActivity.context);
                // The action string must match the one the receiving component filters on, or the
                // broadcast reaches nobody.
                messageActivity.sendBroadcast(new Intent("MAINTABACTIVITY.ACTION_REMOVE_RED_DOT"));
                return true;
            }
        
            return false;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    protected void applyResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            // Unlike MessageLoadTask, this does not check hasNewerMessages; a successful refresh
            // always replaces the adapter.
            messageActivity.adapter = new MessageAdapter(result.getMessages(), messageActivity);
            messageActivity.listView.setAdapter(messageActivity.adapter);
            
            //发现无更多消息，不显示加载更多
            if(result.getMessages().size() < 10) {
                messageActivity.loadMoreLayout.setVisibility(View.GONE);
                messageActivity.noMoreData = true;
            } else {
                messageActivity.noMoreData = false;
            }
            //无论如何，当新闻拉下来之后，不显示加载中和刷新失败的提示
            messageActivity.loadingLayout.setVisibility(View.GONE);
            messageActivity.loadFailedLayout.setVisibility(View.GONE);
            
            messageActivity.newsFlashDatabase.clearMessages();
            messageActivity.newsFlashDatabase.saveMessages(result.getMessages());
        } else {
            // If the list already shows messages, they stay and a toast reports the failure. If
            // the adapter is null because nothing has loaded yet, or is empty, the failure layout
            // replaces the loading layout.
            if(messageActivity.adapter != null && messageActivity.adapter.getCount() != 0) {
                CommonUtils.showToast(messageActivity, "获取快讯失败", Toast.LENGTH_SHORT);
            } else {
                messageActivity.loadFailedLayout.setVisibility(View.VISIBLE);
                messageActivity.loadingLayout.setVisibility(View.GONE);
            }
        }
        
        // Both ends run on every path, so the refresh indicator stops and later loads are not
        // blocked by loading.
        messageActivity.listView.onRefreshComplete();
        messageActivity.loading = false;
    }
}
