package worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The processing service's worker: a background thread with a handler posting onto it, and a
 * handler posting back onto the main thread.
 */
public class ProcessingWorker {
    public HandlerThread thread;

    public Handler threadHandler;

    public Handler mainHandler;

    public ProcessingWorker() {
        thread = new HandlerThread("ProcessingWorker");
        thread.start();
        threadHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
