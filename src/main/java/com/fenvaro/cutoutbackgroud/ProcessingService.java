/*
 * Bound service that returns an empty binder and tears down the worker it was given when
 * destroyed. It quits the worker's background thread, then clears and drops both of the worker's
 * handlers.
 */
package com.fenvaro.cutoutbackgroud;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import worker.ProcessingWorker;

public class ProcessingService extends Service {
    public LocalBinder mBinder = new LocalBinder();

    public ProcessingWorker worker;

    public final class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        return super.onStartCommand(intent, i, i2);
    }

    @Override
    public void onDestroy() {
        Log.d("ProcessingService", "onDestroy");
        super.onDestroy();
        // worker is only assigned from outside, so a null worker means there is nothing to tear
        // down. removeCallbacksAndMessages(null) drops every pending message and runnable on each
        // handler. Nulling the fields afterwards leaves later readers with no handler.
        if (worker != null) {
            worker.thread.quit();
            Handler handler = worker.threadHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                worker.threadHandler = null;
            }
            Handler handler2 = worker.mainHandler;
            if (handler2 != null) {
                handler2.removeCallbacksAndMessages(null);
                worker.mainHandler = null;
            }
        }
        System.gc();
    }
}
