/*
 * Public-account page that decodes the dingyuehao drawable into qrBitmap and attaches
 * WeixinSaveImageListener to the save text and WeixinCloseListener to the back button. It also
 * offers saveQrCode to write a bitmap as PNG under an htjy folder, getStorageInfo for the total
 * and free bytes of a storage area, and getRawResourceSize for a raw resource's reported size.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WeixinActivity extends BaseActivity{
		private ImageButton backButton;
		Bitmap qrBitmap;
		private Resources resources;
		
		private TextView saveText;
		private String qrFileName = "qrcode_weixin.png";
		
		Context context;
		Map<String, String> storageInfo;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			
	
			setContentView(ResourceLookup.getLayoutId("weixinactivity"));
			backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_peopleplat"));
			saveText = (TextView) findViewById(ResourceLookup.getViewId("plat_save"));
			resources = getResources();
			
			context =this;
			
			qrBitmap = BitmapFactory.decodeResource(resources, ResourceLookup.getDrawableId("dingyuehao"));
			
			saveText.setOnClickListener(new WeixinSaveImageListener(this));
			backButton.setOnClickListener(new WeixinCloseListener(this));
		}
		
		/**
		 * 存储信息 Map
		 * 
		 * @param context
		 * @param type
		 *            0 外部 1 内部
		 * @return Map<String storage, String value>
		 */
		public static Map<String, String> getStorageInfo(Context context,
				Integer type) {
			File f = null;
			// type is an Integer, so a null type throws NullPointerException when unboxed, and any
			// value other than 0 selects the data directory.
			if (type==0) {
				f = Environment.getExternalStorageDirectory();
			} else {
				f = Environment.getDataDirectory();
			}
			StatFs st = new StatFs(f.getPath());
			Integer blockCount = st.getBlockCount();
			Integer blockSize = st.getBlockSize();
			Integer availableBlocks = st.getAvailableBlocks();
			
			// Logs the raw block count, block size and available blocks, joined by dashes, under
			// the tag "plat".
			Log.i("plat", blockCount+"-"+blockSize+"-"+availableBlocks);
			
			
			// Casting one factor to long avoids int overflow: 4096-byte blocks times 600,000
			// blocks is 2,457,600,000, beyond int's 2,147,483,647.
			String total = Long.valueOf((long) blockSize * blockCount).toString();
			String visable =Long.valueOf(blockSize * (long) availableBlocks).toString();
	
			Map<String, String> info = new HashMap<String, String>();
			info.put("total", total);
			info.put("visable", visable);
			return info;
		}
		
		
		/**
		 * 存储图片
		 * 
		 * @param bitmap
		 * @param type
		 *            0 外部 1 内部
		 */
		public String saveQrCode(Context context, Bitmap bitmap, Integer type) {
			String file = null;
			
			// The external htjy folder is created whatever type is, while the internal folder
			// comes from the parent mkdirs below.
			File ff=new File(Environment.getExternalStorageDirectory() + "/htjy");
			if(!ff.exists())
			{
				ff.mkdirs();		
			}
	
			File f = null;
			if (type==0) {
				f = new File(Environment.getExternalStorageDirectory() + "/htjy",
						qrFileName);
			} else {
				f = new File(context.getFilesDir() + "/htjy",
						qrFileName);
			}
			f.getParentFile().mkdirs();
	
			if (f.exists()) {
				f.delete();		
				
			}
	
			try {
				FileOutputStream fos = new FileOutputStream(f);
				// The inner finally closes the stream even if compress or flush throws; the outer
				// catches then show a failure toast and file stays null.
				try {
					// Android ignores the quality argument for PNG because the format is lossless.
					bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
					fos.flush();
				} finally {
					fos.close();
				}
				// Set only after a successful write, so callers get the saved path, or null on
				// failure.
				file = f.getPath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			}
			return file;
		}
	
	
		public Long getRawResourceSize(Integer id) {
			InputStream is = getResources().openRawResource(id);
			Long size = 0L;
			try {
				size = Long.valueOf(is.available());
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException from available() yields null instead of a size; the finally block
				// still closes the stream.
				size = null;
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return size;
		}
	}
