/*
 * A background-priority HandlerThread that runs submitted Runnables one at a time, in order, on
 * its own looper.
 */
package threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class HandlerExecutorThread extends HandlerThread implements TaskExecutor {

    private Handler handler;

    public HandlerExecutorThread(final String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
    }

    @Override
    public void execute(final Runnable task) {
        if (this.handler == null) {
            // getLooper() returns null until start() has run, so the thread must be started before
            // the first execute.
            this.handler = new Handler(getLooper());
        }
        this.handler.post(task);
    }
}
