/*
 * Shows one pending order as twelve labelled fields and lets the user cancel it. It reads the full
 * order list and an index from the intent, looks up the contract code for the order's commodity,
 * and wires the cancel button to QueryETrustCancelListener. loadDetail queues
 * QueryETrustCancelTask with this activity, and finishWithIndex reports the cancelled index back
 * to QueryETrust.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.StuffDetailAdapter;

import java.util.ArrayList;

public class QueryETrustDe extends BaseTradeActivity {
    long orderId = 0;
    Context context;
    ArrayList<ArrayList<String>> details = new ArrayList<ArrayList<String>>();
    Dialog dialog;
    String contractCode;
    MyApplication app;
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("queryetrustde"));

        app = (MyApplication) getApplicationContext();
        context = this;
        Intent intent = getIntent();
        // The "list" extra is the full order list, and the row at "index" is
        // the one shown.
        details = (ArrayList<ArrayList<String>>) intent.getSerializableExtra("list");
        // Defaults to 0, the first order, when the extra is absent.
        index = intent.getIntExtra("index", 0);
        ListView listView = (ListView)findViewById(ResourceLookup.getViewId("listView"));

        //返回按钮
    	ImageButton b = (ImageButton) findViewById(ResourceLookup.getViewId("back"));
    	b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	//取消委托: the trade right is checked and the cancel confirmed first
        Button cancelButton = (Button) findViewById(ResourceLookup.getViewId("btn_cancle_e"));
        cancelButton.setOnClickListener(new QueryETrustCancelListener(this));

        String[] labels = new String[12];
        labels[0] = "单号:";
        labels[1] = "商品:";
        labels[2] = "多/空:";
        labels[3] = "手数:";
        labels[4] = "委托价:";
        labels[5] = "止损价:";
        labels[6] = "止盈价:";
        labels[7] = "冻结保证金:";
        labels[8] = "冻结手续费:";
        labels[9] = "委托状态:";
        labels[10] = "有效期限:";
        labels[11] = "电话交易员:";

        ArrayList<String> list = details.get(index);
        
        // The favorite and history lists are read as parallel. A commodity name in column 1 that
        // matches favorites at index 2 takes its code from history at index 2. If no name matches,
        // contractCode stays null.
        for(int i = 0; i < app.getFavoriteList().size(); i++){
        	if(list.get(1).equals(app.getFavoriteList().get(i))){
                contractCode = app.getHistoryList().get(i);
                break;
            }
        }
        listView.setAdapter(new StuffDetailAdapter(context, labels, details.get(index)));
    }
    public void loadDetail(){
        addTask(new QueryETrustCancelTask(this));
    }
public void finishWithIndex(){
    	Intent intent = new Intent();
    	intent.putExtra("index", index);
		// Result code 1 with the shown index tells QueryETrust which row to drop from its list.
		setResult(1, intent);
		finish();
    }
}
