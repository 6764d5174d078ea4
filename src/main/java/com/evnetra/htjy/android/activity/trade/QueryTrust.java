/*
 * Builds a trust-query form in onCreate: five spinners, a back button and a query button. The
 * first spinner lists a fixed entry followed by the application's favorite list, and the other
 * four list string-array resources. Every spinner reports to this activity, but its selection
 * callbacks are empty, so a change of selection alters no state here. runQuery hands a
 * TrustLoadTask built around this activity to the base class's addTask. The package-visible fields
 * such as trustRecords, loadingHelper, isLoading and dialog can be read or set by the other
 * classes in this package.
 */
package com.evnetra.htjy.android.activity.trade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.account.TradeApi;

import java.util.ArrayList;

public class QueryTrust extends BaseTradeActivity implements AdapterView.OnItemSelectedListener {

    Spinner stuffTypeSpinner;
    Spinner buildOrCutSpinner;
    Spinner buySellSpinner;
    Spinner trustTypeSpinner;
    Spinner stateSpinner;
    Button queryButton;
    String[] labels;

    MyApplication app30;

    Context context;

    TradeApi loadingHelper;
    /**
     * Starts false, and nothing in this class changes it.
     */
    boolean isLoading = false;

    Dialog dialog;

    /**
     * Each inner list is one record row of strings; it starts empty and nothing in this class
     * fills it.
     */
    ArrayList<ArrayList<String>> trustRecords = new ArrayList<ArrayList<String>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getLayoutId("querytrust"));


        // The cast requires the application object to be a MyApplication; any other type throws
        // ClassCastException here.
        app30 = (MyApplication) getApplicationContext();
        context = this;
        // Created after context is assigned because the context is passed in; each activity
        // instance gets its own TradeApi.
        loadingHelper  =  new TradeApi(context);

        final ImageButton close = (ImageButton) findViewById(ResourceLookup
                .getViewId("back"));
        close.setOnClickListener(new TrustCloseClick(this));

        //Spinner and adapter list
        stuffTypeSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_stuff_type"));
        ArrayList<String> stuffList = new ArrayList<String>();
        // The fixed entry always sits at position 0, so the favorites start at position 1; a null
        // favorite list leaves the fixed entry as the only choice.
        stuffList.add("显示全部");
        if (app30.getFavoriteList() != null)
            stuffList.addAll(app30.getFavoriteList());
        final ArrayAdapter<String> StuffTypeListAdapter = new ArrayAdapter<String>(
                context, ResourceLookup.getLayoutId("myspinner"), stuffList);
        stuffTypeSpinner.setAdapter(StuffTypeListAdapter);
        stuffTypeSpinner.setOnItemSelectedListener(this);

        buildOrCutSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_is_drop"));
        // Spinner positions match the indexes of the resource array, so reordering the array
        // changes what each position means.
        String[] buildOrCutLabels = context.getResources().getStringArray(ResourceLookup.getArrayId("build_or_cut"));
        final ArrayAdapter<String> BuildOrCutAdapter = new ArrayAdapter<String>(context,
                ResourceLookup.getLayoutId("myspinner"), buildOrCutLabels);
        buildOrCutSpinner.setAdapter(BuildOrCutAdapter);
        buildOrCutSpinner.setOnItemSelectedListener(this);

        buySellSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_buy_sell"));
        String[] buySellLabels = context.getResources().getStringArray(ResourceLookup.getArrayId("buyorsell"));
        final ArrayAdapter<String> BuyOrSellAdapter = new ArrayAdapter<String>(context,
                ResourceLookup.getLayoutId("myspinner"), buySellLabels);
        buySellSpinner.setAdapter(BuyOrSellAdapter);
        buySellSpinner.setOnItemSelectedListener(this);

        trustTypeSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_trust_type"));
        String[] trustTypeLabels = context.getResources().getStringArray(ResourceLookup.getArrayId("buildtype"));
        final ArrayAdapter<String> TrustTypeAdapter = new ArrayAdapter<String>(context,
                ResourceLookup.getLayoutId("myspinner"), trustTypeLabels);
        trustTypeSpinner.setAdapter(TrustTypeAdapter);
        trustTypeSpinner.setOnItemSelectedListener(this);

        stateSpinner = (Spinner) findViewById(ResourceLookup.getViewId("spinner_state"));
        String[] stateLabels = context.getResources().getStringArray(ResourceLookup.getArrayId("trust_state"));
        final ArrayAdapter<String> StateAdapter = new ArrayAdapter<String>(context,
                ResourceLookup.getLayoutId("myspinner"), stateLabels);
        stateSpinner.setAdapter(StateAdapter);
        stateSpinner.setOnItemSelectedListener(this);

        queryButton = (Button) findViewById(ResourceLookup.getViewId("btn_query"));
        queryButton.setOnClickListener(new TrustSearchClick(this));
    }

    /**
     * Package-private and final, so only classes in this package can trigger the load and
     * subclasses cannot replace it.
     */
    final void runQuery() {
        addTask(new TrustLoadTask(this));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
