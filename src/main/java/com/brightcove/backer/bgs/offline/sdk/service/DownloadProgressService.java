/*
 * A started, unbound service that owns a background-priority HandlerThread and starts the progress
 * monitor on it when the first start command arrives. The thread's looper lives from onCreate
 * until onDestroy quits it.
 */
package com.brightcove.backer.bgs.offline.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

public class DownloadProgressService extends Service {

    private Looper serviceLooper;
    private Handler handler;

    public static void startService(Context context) {
        Intent intent = new Intent(context, DownloadProgressService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Create a dedicated handler thread so download progress can be monitored off the UI thread.
        HandlerThread serviceThread = new HandlerThread("DownloadProgressService", Process.THREAD_PRIORITY_BACKGROUND);
        serviceThread.start();
        serviceLooper = serviceThread.getLooper();
        handler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        serviceLooper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The null check keeps repeated startService calls from starting a second monitor on the
        // same thread.
        if (handler == null) {
            handler = new Handler(serviceLooper);
            ProgressMonitorRunnable.startProgressMonitor(this, handler);
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
