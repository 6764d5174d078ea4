/*
 * Turns a leftward swipe on the tip's band into RESULT_OK and closes the tip; other touches are
 * consumed without effect.
 */
package com.evnetra.htjy.android.activity.price;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

class TipTouchListener implements View.OnTouchListener {
    final TipPriceListActivity activity;
    /**
     * downX is recorded on ACTION_DOWN and compared with upX on ACTION_UP.
     */
    float downX;
    float upX;

    TipTouchListener(TipPriceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                // A left move of more than 50 pixels closes: down at 600 and up at 520 gives 80. A
                // move to the right, or one of 50 or less, does nothing.
                if (downX - upX > 50) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.onBackPressed();
                }
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP.
        return true;
    }
}
