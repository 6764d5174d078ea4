/*
 * Saves the WeChat QR code bitmap after checking that storage has room for it. It picks a storage
 * flag from the external storage state and asks WeixinActivity for storage info. It then compares
 * the "visable" free space with the size of the dingyuehao resource. It either saves the image and
 * toasts the path, toasts that space is short, or toasts a failure when the size is unknown.
 */
package com.evnetra.htjy.android.activity.service;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;

class WeixinSaveImageListener implements View.OnClickListener {
    final WeixinActivity activity;

    WeixinSaveImageListener(WeixinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The flag is 0 when external storage is mounted and 1 otherwise; the same value goes to
        // both getStorageInfo and saveQrCode.
        Integer flag2 = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            flag2 = 0;//表示SD卡存在
        } else {
            flag2 = 1;//表示SD卡不存在
        }

        activity.storageInfo = WeixinActivity.getStorageInfo(activity.context, flag2);
        Long visiableStorage = Long.parseLong(activity.storageInfo
                .get("visable"));
        Long picSize = activity.getRawResourceSize(ResourceLookup.getDrawableId("dingyuehao"));//获取图片大小

        if (picSize != null) {
            // The comparison is strict: with 500 free and a size of 500, the "not enough space"
            // toast is shown.
            if (visiableStorage > picSize) {
                String path = activity.saveQrCode(activity.context,
                        activity.qrBitmap, flag2);
                // A null path from saveQrCode shows no toast at all.
                if (path != null) {
                    Toast.makeText(activity.context, "图片保存至" + path,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity.context, "手机空间不够",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.context, "图片保存失败",
                    Toast.LENGTH_SHORT).show();
        }


    }
}
