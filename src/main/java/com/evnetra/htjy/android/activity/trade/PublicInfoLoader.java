/*
 * Shows a paged list of public information records passed in by the launching screen, and lets the
 * user load more of them. onCreate unpacks the first page and the query parameters from the
 * intent. showRecords then appends each page to records and adds or removes the tap-to-load
 * footer. The footer, row taps and other actions only queue tasks through addTask and hand them
 * this activity. The query fields are package-private, so the task classes in this package that
 * receive the activity can reach them.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.adapter.HtmlTextAdapter;

import java.util.ArrayList;

@SuppressLint("ShowToast")
public class PublicInfoLoader extends BaseTradeActivity implements View.OnClickListener {
    private TextView footerView;
    private ListView listView;
    String num;
    
    private LayoutInflater inflater;
    /**
     * Every row loaded so far, in display order. A row's list position is its index here, and the
     * item click relies on that.
     */
    ArrayList<ArrayList<String>> records;
    Context context;
    HtmlTextAdapter adapter;
    /**
     * Total number of rows the query reports, parsed from the "totalCount" extra. A missing or
     * non-numeric value makes Integer.parseInt throw, and onCreate fails.
     */
    private int totalCount;
    int offset=0;
    Dialog dialog;
    String startTime,endTime,title,subtitle;
    String type;
    Boolean isVisible;
    String endTimeLose;
    String startTimeLose;
    private ImageButton backButton;
	private MyApplication app;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("publicinfoloader"));
        app = (MyApplication) getApplicationContext();
        context = this;
        Intent intent = getIntent();
        isVisible = intent.getBooleanExtra("isVisable", true);
        // The "list" extra is a parcelable array list whose first element is itself the list of
        // rows for the first page.
        ArrayList<ArrayList<String>> list = (ArrayList<ArrayList<String>>) intent.getExtras().getParcelableArrayList("list").get(0);
        totalCount = Integer.parseInt(intent.getStringExtra("totalCount"));
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        startTimeLose = intent.getStringExtra("startTime_Lose");
        endTimeLose = intent.getStringExtra("endTime_Lose");
        title = intent.getStringExtra("title");
        num = intent.getStringExtra("num");
        inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceLookup.getLayoutId("textview"), null);
        footerView = (TextView)v.findViewById(ResourceLookup.getViewId("tvonly"));
        records = new ArrayList<ArrayList<String>>();
       
        // A view keeps only one click listener, so the anonymous listener set next replaces this
        // one. A footer tap therefore loads the next page instead of reaching onClick.
        footerView.setOnClickListener(this);
        footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadNextPage();
			}
		});
        
        backButton = (ImageButton)findViewById(ResourceLookup.getViewId("back_info"));
        backButton.setOnClickListener(this);
        listView = (ListView)findViewById(ResourceLookup.getViewId("listView_info"));
        // Created without data; showRecords supplies the rows through setData.
        adapter = new HtmlTextAdapter(context, null, null);
        listView.setAdapter(adapter);
        showRecords(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Hands the tapped row's column values to the content task.
				addTask(new PublicInfoContentTask(PublicInfoLoader.this, records.get(position)));
			}
		});
    }
    
    /**
     * Appends one page and decides whether the footer stays. A page shorter than 20 rows, or
     * having loaded all totalCount rows, means there is nothing more, so the footer is removed. A full page
     * otherwise keeps or adds the footer.
     */
    public void showRecords(ArrayList<ArrayList<String>> list){
        
        // Appended before the checks, so records.size() below already counts this page.
        records.addAll(list);
        if(list.size() == 0){
        	//无记录
        	Toast.makeText(context, "您没有交易过，我们查不到", Toast.LENGTH_LONG).show();
        	if(footerView != null && listView.getFooterViewsCount() > 0){
        		listView.removeFooterView(footerView);
        	}
        	
        }else if(list.size() < 20){
        	
            if(footerView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(footerView);
            }
          
        }else if(records.size() >= totalCount){
        	if(footerView != null && listView.getFooterViewsCount() > 0){
                listView.removeFooterView(footerView);
            }
        }else{
            // Checking the footer count keeps the footer from being added a second time on later
            // full pages.
            if(footerView != null && listView.getFooterViewsCount() == 0){
                listView.addFooterView(footerView);
            }
        }
        adapter.setData(records, null);
        // Set again so the list redraws with the new rows and the current footer.
        listView.setAdapter(adapter);
        // Scrolls to three rows above the first new row. After a second page of 20, 40 - 20 - 3
        // gives row 17.
        listView.setSelection(records.size() - list.size() - 3);
    }

    final void loadNextPage() {
    	addTask(new PublicInfoNextPageTask(this));
    }

    @Override
    public void onClick(View v) {
        // Only the back button reaches this method, since the footer's listener was replaced in
        // onCreate.
        if(v.getId() == ResourceLookup.getViewId("back_info")){
            finish();
        }
    }
    
    final void loadPrevPage(){
    	addTask(new PublicInfoPrevPageTask(this));
    }

    final void refreshRecords(){
    	addTask(new PublicInfoRefreshTask(this));
    }

}
