/*
 * Shows the trade menu: a grid of nine square cells, each a third of the screen width, plus image
 * buttons and a back button. onCreate sets the layout and then calls initViews once. initViews
 * finds views by resource name through ResourceLookup, sizes the cells, and attaches one listener
 * per button, each given this activity. reloadData queues a MenuRequestTask through the base
 * activity's addTask. Back closes the screen with an exit animation and no enter animation.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;

/**
 * 交易菜单界面
 * 
 */
public class TradeActivityMenu extends BaseTradeActivity
{
    ImageButton buildButton;
    ImageButton dropButton;
    ImageButton queryButton;

    ImageButton inOutButton;
    ImageButton reportButton;
    ImageButton accountButton;
    ImageButton stuffInfoButton;
    ImageButton publicInfoButton;
    ImageButton moreButton;
    Button backButton;

    Dialog progressDialog;
    
    /**
     * Set to this activity in onCreate, and null until then.
     */
    Context context;
    Boolean pending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since findViewById only searches it; a missing
        // view comes back null and the calls on it throw.
        setContentView(ResourceLookup.getLayoutId("tradeactivitymenu"));
        context = this;
        initViews();
    }
    
    private void initViews()
    {
    	LinearLayout linearLayout1 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_1"));
		LinearLayout linearLayout2 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_2"));
		LinearLayout linearLayout3 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_3"));
		LinearLayout linearLayout4 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_4"));
		LinearLayout linearLayout5 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_5"));
		LinearLayout linearLayout6 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_6"));
		LinearLayout linearLayout7 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_7"));
		LinearLayout linearLayout8 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_8"));
		LinearLayout linearLayout9 = (LinearLayout) findViewById(ResourceLookup
		        .getViewId("ll_9"));
		// The width is in pixels, and integer division gives the cell size, e.g. 1080 gives
		// 360×360 and 1081 also gives 360.
		int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// All nine cells get this one params object, so a later change to it would reach every
		// cell.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth
		        / 3,
		        screenWidth / 3);
		linearLayout1.setLayoutParams(params);
		linearLayout2.setLayoutParams(params);
		linearLayout3.setLayoutParams(params);
		linearLayout4.setLayoutParams(params);
		linearLayout5.setLayoutParams(params);
		linearLayout6.setLayoutParams(params);
		linearLayout7.setLayoutParams(params);
		linearLayout8.setLayoutParams(params);
		linearLayout9.setLayoutParams(params);
		    	
		
    	
    	// Each cast assumes the view's type in the layout; a different type throws
    	// ClassCastException.
    	buildButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_build"));
		dropButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_drop"));
		queryButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_query"));
		inOutButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_inout"));
		reportButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_report"));
		accountButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_account"));
		moreButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_more"));
		stuffInfoButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_stuffinfo"));
		publicInfoButton = (ImageButton) findViewById(ResourceLookup
		        .getViewId("imb_publicinfo"));
		backButton = (Button) findViewById(ResourceLookup
		        .getViewId("bt_back"));
        
        
        
        // Buttons and listeners are paired only by these calls: imb_account gets
        // MenuCloseClickListener, imb_inout MenuRefreshClickListener and imb_report
        // MenuCapitalClickListener.
        publicInfoButton.setOnClickListener(new MenuPublicInfoClickListener(this));
		
		stuffInfoButton.setOnClickListener(new MenuStuffInfoClickListener(this));
		
		accountButton.setOnClickListener(new MenuCloseClickListener(this));

		backButton.setOnClickListener(new MenuBackClickListener(this));
		
		inOutButton.setOnClickListener(new MenuRefreshClickListener(this));
		
		buildButton.setOnClickListener(new MenuBuildClickListener(this));
		
		dropButton.setOnClickListener(new MenuDropClickListener(this));
		
		queryButton.setOnClickListener(new MenuQueryClickListener(this));
		
		reportButton.setOnClickListener(new MenuCapitalClickListener(this));
		
		moreButton.setOnClickListener(new MenuMoreClickListener(this));
    }
	
    final void reloadData()
    {
        // The request runs as a task queued by BaseTradeActivity, not inline on this thread.
        addTask(new MenuRequestTask(this));
       
    }

    @Override
    protected void onStop()
    {
        // Adds nothing to the base stop handling.
        super.onStop();
    }
    @Override
    public void onBackPressed()
    {
        finish();
        // overridePendingTransition applies to this exit only when called right after finish; 0
        // means no enter animation.
        overridePendingTransition(0, ResourceLookup
		        .getAnimId("push_up_inreturn"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
        }
        // Every result is passed to the base class as received.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
