/*
 * Shows the outcome of a simulated trade calculation. onCreate binds six result views and reads
 * six strings from the starting intent's extras under the keys dealCm, createFee, dropFee,
 * resultBao, resultFee and resultGet. It displays each one and wires the back button to a
 * ResultBackClickListener.
 */
package com.evnetra.htjy.android.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseActivity;

/**
 * 
 * 文件描述：模拟计算结果
 * 
 */
public class AnalogCalResultActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView dealCmText;
	private TextView createFeeText;
	private TextView dropFeeText;
	private TextView resultBaoText;
	private TextView resultFeeText;
	private TextView resultGetText;

	private Context context;
	
	private MyApplication app5;
	
	private String dealCm;

	private String createFee;

	private String dropFee;

	private String resultBao;

	private String resultFee;

	private String resultGet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("analogcalresultactivity"));
		context = this;
		
		app5 = (MyApplication)getApplicationContext();
		
		// result_deal_mm is the same view name the calculator screen uses for its quote text,
		// resolved here in this activity's own layout.
		dealCmText = (TextView) findViewById(ResourceLookup.getViewId("result_deal_mm"));
		createFeeText = (TextView) findViewById(ResourceLookup.getViewId("result_create_fee"));
		dropFeeText = (TextView) findViewById(ResourceLookup.getViewId("result_drop_fee"));
		resultBaoText = (TextView) findViewById(ResourceLookup.getViewId("result_bao"));
		resultFeeText = (TextView) findViewById(ResourceLookup.getViewId("result_fee"));
		resultGetText = (TextView) findViewById(ResourceLookup.getViewId("result_getset"));
		// 接收信息
		Intent intent = getIntent();
		// The intent must carry extras, because getExtras returns null without them and the
		// getString calls below would then throw; a single missing key only yields null, which
		// TextView shows as empty.
		Bundle bundle = intent.getExtras();
		dealCm = bundle.getString("dealCm");
		createFee = bundle.getString("createFee");
		dropFee = bundle.getString("dropFee");
		resultBao = bundle.getString("resultBao");
		resultFee = bundle.getString("resultFee");
		resultGet = bundle.getString("resultGet");
		// 显示数据
		dealCmText.setText(dealCm);
		createFeeText.setText(createFee);
		dropFeeText.setText(dropFee);
		resultBaoText.setText(resultBao);
		resultFeeText.setText(resultFee);
		resultGetText.setText(resultGet);
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back_analogcalresult"));
		backButton.setOnClickListener(new ResultBackClickListener(this));
	}

}
