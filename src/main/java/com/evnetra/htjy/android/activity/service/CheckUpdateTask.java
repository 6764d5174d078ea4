/*
 * Checks for a newer app version in the background and tells the user the outcome. onPreExecute
 * opens a progress dialog. doInBackground posts the config request data to the content server and
 * parses the XML reply into an AppVersionInfo kept in the result field. onPostExecute passes the
 * success flag to showResult, which closes the dialog and shows an update prompt, an up-to-date
 * alert or a failure toast. DownloadUpdateListener later reads the same result field to get the
 * download link.
 */
package com.evnetra.htjy.android.activity.service;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.evnetra.htjy.android.AppConstants;
import com.evnetra.htjy.android.entity.AppVersionInfo;
import com.evnetra.htjy.android.net.http.HttpClient;
import com.evnetra.htjy.android.account.ConfigStore;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.parser.XmlParser;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

class CheckUpdateTask extends AsyncTask<Void, Integer, Boolean> {
    final AbstractServiceActivity activity;
    /**
     * Parsed version info. It is set only when the background request and parse both succeed, and
     * it is read by showResult and DownloadUpdateListener.
     */
    AppVersionInfo result;
    Dialog progressDialog;

    CheckUpdateTask(AbstractServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = CommonUtils.showProgressDialog(activity.context, "正在检查更新");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ConfigStore configStore = new ConfigStore(activity.context);
        // Any exception in the request, the XML parse or the version parse sets the flag to false,
        // so the caller sees a single success flag.
        boolean result = true;
        InputStream data = null;
        try {
            HttpClient builder = new HttpClient();
            data = builder.post(configStore.buildRequestData(activity.context).getBytes(), AppConstants.contentServerUrl1);
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // 不展开实体引用，避免外部实体注入
            builderFactory.setExpandEntityReferences(false);
            Element element = builderFactory.newDocumentBuilder().parse(data).getDocumentElement();
            XmlParser parser = new XmlParser(activity.context);
            this.result = parser.parseVersionInfo(element);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // The stream is closed whether or not parsing succeeded; a failure to close is ignored
            // because the flag is already decided.
            if (data != null) {
                try {
                    data.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showResult(aBoolean);
    }

    protected void showResult(Boolean result) {
        // Runs from onPostExecute, so the dialogs below are shown on the main thread.
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (result) {
            // Status 1 opens the update dialog and any other status shows the up-to-date alert.
            // With empty update content the prompt names only the version; otherwise it lists the
            // version and the update content on separate lines.
            if (this.result.getStatus() == 1) {
                String msg = TextUtils.isEmpty(this.result.getUpdateContent()) ? "检测到新版本，版本号：" + this.result.getVersion() + "，是否立即更新？" : "版本号：" + this.result.getVersion() + "\n更新内容：\n" + this.result.getUpdateContent() + "\n是否立即下载更新？";
                DialogInterface.OnClickListener listener = new DownloadUpdateListener(this);
                CommonUtils.showOkCancelDialog(activity.context, "发现新版本", msg, listener);
            } else {
                CommonUtils.showAlert(activity.context, "您使用的是最新版本。");
            }
        } else {
            CommonUtils.showToast(activity.context, "检查更新失败", Toast.LENGTH_SHORT);
        }
    }

}
