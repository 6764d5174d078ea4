package com.evnetra.htjy.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.evnetra.htjy.android.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base activity that restarts from the welcome screen after a process kill and broadcasts every
 * user touch.
 */
public class BaseActivity extends FragmentActivity {

    public MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a process kill, so go back to the welcome screen. app is set here too,
        // as subclass onCreate code still runs on this path.
        if ((savedInstanceState != null && savedInstanceState.containsKey("systemkill"))) {
            app = (MyApplication) getApplication();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            // Runs before subclasses call setContentView, as the window feature requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            app = (MyApplication) getApplication();
        }
    }

    @Override
    public void onUserInteraction() {
        Intent intent = new Intent();
        intent.setAction("USERTOUCH");
        // Limited to this package, so only this app's receivers get the touch broadcast.
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("systemkill", true);
    }

    /**
     * Back leaves the screen, as Activity's own did before SDK 33 (which leaves it to the system, and
     * the system does not finish a tab's screen); a tab's screen finishing finishes the tabs.
     */
    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.f.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.f.a(this);
    }

    /**
     * Reads the stream to its end into memory. An IOException is thrown on as a RuntimeException.
     * The stream is not closed here.
     */
    protected byte[] readStream(InputStream stream) {
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = stream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return outputStream.toByteArray();
    }
}
