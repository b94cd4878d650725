/*
 * Runs an Action0 at background thread priority on whichever thread calls run, and lets another
 * thread cancel it by interrupting that thread; stop does nothing until run has recorded its
 * thread.
 */
package com.telvivel.homeconnect.app;

import com.telvivel.homeconnect.app.services.http.StoppableRunnable;

import rx.functions.Action0;

public class CancellableTask implements StoppableRunnable
{
    private final Action0 action;
    private Thread workerThread;

    public CancellableTask(final Action0 action)
    {
        this.action = action;
    }

    @Override
    public void stop()
    {
        Thread thread = workerThread;
        if (thread != null)
        {
            thread.interrupt();
        }
    }

    @Override
    public void run()
    {
        workerThread = Thread.currentThread();

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // This skips the action when stop already interrupted the thread between run starting and
        // this check.
        if (!workerThread.isInterrupted())
        {
            action.call();
        }
    }

}
