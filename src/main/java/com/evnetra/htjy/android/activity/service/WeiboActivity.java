/*
 * Official-weibo page: onCreate shows the flavour's logo, attaches listeners to the Tencent and
 * Sina weibo entries, the back button and the save text, and decodes the Sina QR drawable into
 * qrBitmap. saveQrCode writes a bitmap as PNG under an htjy folder in external or internal
 * storage. getStorageInfo reports total and free bytes for a storage area, and getRawResourceSize
 * returns the size a raw resource stream reports.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;
import com.evnetra.htjy.android.flavor.resolver.FlavorLogoResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WeiboActivity extends BaseActivity {
	private ImageButton backButton;
	private LinearLayout tencentButton;
	private LinearLayout sinaButton;
	
	private ImageView logoView;

	/**
	 * Decoded once in onCreate; package-private, so classes in this package can read it.
	 */
	Bitmap qrBitmap;
	private Resources resources;
	
	private String qrFileName = "qrcode_weibo.png";
	Map<String, String> storageInfo;

	private TextView platformSaveText;

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		
		setContentView(ResourceLookup.getLayoutId("weiboactivity"));
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_blog"));
		sinaButton = (LinearLayout) findViewById(ResourceLookup.getViewId("bt_xinlang_weibo"));
		tencentButton = (LinearLayout) findViewById(ResourceLookup.getViewId("bt_tengxun_weibo"));
		platformSaveText = (TextView) findViewById(ResourceLookup.getViewId("plat_save_sina"));
		
		
		logoView =(ImageView) findViewById(ResourceLookup.getViewId("gfwb_logo"));
		
        int resId = FlavorLogoResolver.getLogoResId(context);
		
        logoView.setBackgroundResource(resId);

		resources = getResources();

		tencentButton.setOnClickListener(new TencentWeiboClickListener(this));

		sinaButton.setOnClickListener(new SinaWeiboClickListener(this));

		backButton.setOnClickListener(new WeiboCloseListener(this));
		
		qrBitmap = BitmapFactory.decodeResource(resources, ResourceLookup.getDrawableId("qrcode_sina"));
		platformSaveText.setOnClickListener(new WeiboSaveImageListener(this));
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
		
		// Casting one factor to long before multiplying avoids int overflow: 4096-byte blocks
		// times 1,000,000 blocks is 4,096,000,000, beyond int's 2,147,483,647.
		String total = Long.valueOf((long) blockSize * blockCount).toString();
		String visable =Long.valueOf(blockSize * (long) availableBlocks).toString();

		Map<String, String> info = new HashMap<String, String>();
		info.put("total", total);
		// Both values are byte counts as decimal strings, stored under the keys "total" and
		// "visable".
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
		
		// The external htjy folder is created whatever type is, while the internal folder is made
		// by the parent mkdirs further down.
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
