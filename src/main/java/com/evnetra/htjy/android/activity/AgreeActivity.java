/*
 * Gate screen shown before the guide. If the agreement flag is already stored in preferences, it
 * forwards straight to the flavor's guide activity and finishes. Otherwise it shows the flavor's
 * service-deal text with agree and disagree buttons. Agreeing stores the flag and forwards;
 * disagreeing, or pressing back a second time, finishes and ends the process.
 */
package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.flavor.resolver.FlavorGuideActivityResolver;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceDealResolver;
import com.evnetra.htjy.android.util.PrefsHelper;

public class AgreeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Back presses counted so far; 0 means the next press only shows the warning toast.
     */
    protected int backPressCount = 0;

    Handler handler;

    Runnable exitTask;

    TextView agreeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrefsHelper prefs = new PrefsHelper(this,
                "Htjy_Price_Setting_SharedPreferences");
        // Same preference file and key that onClick writes on agree, so the screen is skipped once
        // the user has agreed.
        if (prefs.getBoolean(this, "key_has_agree", false)) {
            Class<?> cls = FlavorGuideActivityResolver.getGuideActivity(this);
            Intent intent = new Intent(AgreeActivity.this, cls);
            startActivity(intent);
            finish();
        } else {
            // The handler exists only on this branch, where the screen is shown; onBackPressed
            // posts to it.
            handler = new Handler();
            setContentView(ResourceLookup.getLayoutId("agreeactivity"));
            agreeText = (TextView) findViewById(ResourceLookup.getViewId("tv_use_deal"));
            int resId = FlavorServiceDealResolver.getServiceDealStringResId(this);
            String firmName = getResources().getString(resId);
            agreeText.setText(firmName);
            findViewById(ResourceLookup.getViewId("btn_agree")).setOnClickListener(this);
            findViewById(ResourceLookup.getViewId("btn_disagree")).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int nId = v.getId();
        if (nId == ResourceLookup.getViewId("btn_agree")) {
            PrefsHelper prefs = new PrefsHelper(this,
                    "Htjy_Price_Setting_SharedPreferences");
            prefs.putBoolean(this, "key_has_agree", true);
            Class<?> cls = FlavorGuideActivityResolver.getGuideActivity(this);
            Intent intent = new Intent(AgreeActivity.this, cls);
            startActivity(intent);
            finish();
        } else if (nId == ResourceLookup.getViewId("btn_disagree")) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // 第一次按返回键只提示，再按一次才退出
        if (backPressCount++ == 0) {
            Toast.makeText(this, "再点一次退出", Toast.LENGTH_SHORT).show();
            exitTask = new AgreeResetRunnable(this);
            handler.postDelayed(exitTask, 10000);
        } else {
            finish();
            System.exit(0);
        }
    }
}
