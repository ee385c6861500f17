/*
 * onStartCommand fixes a deadline, starts one worker thread and returns at once; the worker loops
 * measure-then-sleep, so at least one measurement runs even when the deadline has already passed,
 * and it calls stopSelf when the loop ends or is interrupted.
 */
package jp.co.belvevo.rewardsdk.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;
import jp.co.belvevo.rewardsdk.android.sdk.MeasureCVThread;
import jp.co.belvevo.rewardsdk.android.util.LogUtil;

/**
 * On a worker thread, measures the conversions of its PublisherCode at once and then every
 * minute until getBGTaskRunTime() seconds have passed; then it stops itself.
 */
public class BelvevoRewardSDKBGTask extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String code = intent.getStringExtra("PublisherCode");
        final BelvevoRewardWebExecute executor = BelvevoRewardWebExecute.getInstance();
        final long end = System.currentTimeMillis() + executor.getBGTaskRunTime() * 1000L;
        new Thread(() -> {
            try {
                do {
                    // run() is called, not start(), so the measurement finishes on this worker
                    // thread before the sleep begins.
                    new MeasureCVThread(executor, this, code).run();
                    // Clamped to 0..60000 ms because sleep rejects a negative value: with 1 s left
                    // and a 300 ms measurement, it sleeps 700 ms and the loop then ends.
                    Thread.sleep(Math.max(0, Math.min(60000L, end - System.currentTimeMillis())));
                } while (System.currentTimeMillis() < end);
            } catch (InterruptedException e) {
                LogUtil.error("jp.co.belvevo.rewardsdk.android", "background task interrupted.", e);
            }
            stopSelf();
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
