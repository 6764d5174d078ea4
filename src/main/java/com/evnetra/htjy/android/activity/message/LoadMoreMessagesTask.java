/*
 * Fetches the next page of up to ten messages that follow the last one shown and appends them to
 * MessageActivity's list. onPreExecute shows the load-more footer. fetchMoreMessages, run from
 * doInBackground, checks the session, posts an XML request anchored on the last adapter item's
 * number, parses the reply and saves the messages to the local database. applyMoreResult then
 * updates the adapter and footer on the UI thread. The caller supplies the HttpClient, unlike the
 * other message tasks, which create their own.
 */
package com.evnetra.htjy.android.activity.message;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.entity.active.MessageListResponse;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.parser.news.NewsParser;
import com.evnetra.htjy.android.service.xml.LyssRequestFactory;
import com.evnetra.htjy.android.util.CommonUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class LoadMoreMessagesTask extends AsyncTask<Void, Void, Boolean> {

    final MessageActivity messageActivity;
    final HttpClient request;
    MessageListResponse result;
    
    LoadMoreMessagesTask(MessageActivity messageActivity, HttpClient request) {
        super();
        this.messageActivity = messageActivity;
        this.request = request;
    }
    
    @Override 
    protected void onPreExecute() {
        super.onPreExecute();
        messageActivity.loadMoreLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        applyMoreResult(success);
    }
    
    
    //true：调用成功
    //false：调用失败
    protected Boolean fetchMoreMessages(Void... params) {

        // Without a valid session no request is sent, and the false result makes applyMoreResult
        // show the failure toast.
        if (!messageActivity.ensureSession()) {
            return false;
        }
        
        LyssRequestFactory requestFactory = new LyssRequestFactory(messageActivity.context);
        try {
            // After a half-second pause, the request asks for 10 messages anchored on the number
            // of the adapter's last item (index getCount() - 1), so the adapter must hold at least
            // one message when this runs. An interrupt during the sleep lands in the catch and
            // counts as a failure.
            Thread.sleep(500);
            
            //先求新闻的10条请求XML
            String newsXml = requestFactory.buildMemberRequest(10, messageActivity.adapter.getMessage(messageActivity.adapter.getCount() - 1).getNo());
            
            //收发请求
            InputStream inputStream = request.post(newsXml.getBytes(), AppConstants.SERVICE_URL);
            Document newsDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
            Element reponseElement = newsDocument.getDocumentElement();
            
            //解析返回的数据
            NewsParser parser = new NewsParser();
            // The result is kept in a field so applyMoreResult can read it on the UI thread. The
            // messages are added to the database without clearing it first, whereas the refresh
            // tasks clear it first.
            result = parser.parse(reponseElement);
            
            //将新闻存储到数据库
            messageActivity.newsFlashDatabase.saveMessages(result.getMessages());
        
            return true;
        }catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return fetchMoreMessages(params);
    }
    
    protected void applyMoreResult(Boolean success) {
        super.onPostExecute(success);
        if (success) {
            // A short page marks the end of the data. For example, 7 returned messages hide the
            // footer and set noMoreData, which MessageLastItemListener checks before it starts
            // another load. The 7 messages are still appended.
            if(result.getMessages().size() < 10) {
                messageActivity.loadMoreLayout.setVisibility(View.GONE);
                messageActivity.noMoreData = true;
            }
            messageActivity.adapter.addMessages(result.getMessages());
        } else {
            CommonUtils.showToast(messageActivity, "加载更多失败", Toast.LENGTH_SHORT);
        }
        
        // This runs on both paths, so the pull-to-refresh indicator always stops.
        messageActivity.listView.onRefreshComplete();
    }
}
