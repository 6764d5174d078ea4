/*
 * Writes the activity's notice text into its notice view, then has the activity update its notice
 * texts, reaching the activity through the timer task.
 */
package com.evnetra.htjy.android.activity.price;

// 由定时任务投递到主线程执行的刷新
class PriceRefreshRunnable implements Runnable {
    final PriceRefreshTimerTask task;

    PriceRefreshRunnable(PriceRefreshTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.noticeTV.setText(task.activity.getNoticeText());
        task.activity.updateNoticeTexts();
    }
}
