/*
 * Keeps a push counter as decimal text in a file in the app cache directory. increasePushCount
 * reads the current value and writes back that value plus one. resetPushCount writes 0, and
 * hasPushCount reports whether the stored value is non-zero. A missing, empty or unreadable file
 * reads as 0, so the first increase writes 1.
 */
package com.evnetra.htjy.android.account;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 推送文件存储
 */
public class PushFileStore {
    /**
     * 读取缓存目录中以文本形式保存的推送条数
     * @return 返回推送条数，文件不存在时为0
     */
    private int readPushCount(Context context) {
        String pushCount = "";
        int pCount = 0;
        try {
            // The path is rebuilt on each call from the current cache directory.
            File file = new File(context.getCacheDir() + "/" + PUSH_FILE);
            if (file.exists()){
                FileInputStream fis = new FileInputStream(file);
                /**
                 * 将流中的数据写入内存缓冲区
                 */
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                byte[] b = new byte[1024];
                int len = -1;
                while ((len = fis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                fis.close();
                /**
                 * 获取存储数据的字节数组
                 */
                byte[] data = bos.toByteArray();
                pushCount = new String(data);
                // The whole file is parsed as one decimal integer. Empty or non-numeric content
                // reads as 0.
                try {
                    pCount = Integer.parseInt(pushCount);
                } catch (NumberFormatException e) {
                    pCount = 0;
                }
            }

        } catch (IOException e) {
            // I/O errors are printed, and the count stays 0.
            e.printStackTrace();
        }
        return pCount;
    }

    /**
     * 以文本形式写入缓存目录，覆盖原有的文件
     * @param pushData   需要写入的数据
     */
    private void writePushCount(Context context, int pushData) {
        // Example: 12 is written as the two characters '1' and '2', replacing the old content.
        String str = pushData + "";
        try {
            File file = new File(context.getCacheDir() + "/" + PUSH_FILE);
            /**
             * 文件不存在则创建
             */
            if (!file.exists()) {
                file.createNewFile();
            }
            // append is false, so the file is truncated and holds only the new number.
            FileOutputStream fos = new FileOutputStream(file,false);
            fos.write(str.getBytes());
            /**
             * 将所有的数据刷新至磁盘中，并关闭fos
             */
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void increasePushCount(Context context){
        // Example: a file holding 4 becomes 5, and a missing file becomes 1.
        writePushCount(context, readPushCount(context) + 1);
    }

    public void resetPushCount(Context context){
        writePushCount(context, 0);
    }

    public boolean hasPushCount(Context context){
        // Any non-zero value, including a negative one, counts as having pushes.
        if (readPushCount(context) == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * File name under the cache directory, shared by the read and write helpers.
     */
    private final String PUSH_FILE = "pushFile";
}
