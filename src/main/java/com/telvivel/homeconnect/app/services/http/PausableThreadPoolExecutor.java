/*
 * A ThreadPoolExecutor whose workers can be held back before they run their next task. pause sets
 * a flag under a lock. beforeExecute runs on the worker thread just before each task and waits on
 * a condition while that flag is set. resume clears the flag and wakes every waiting worker. Tasks
 * already running are not stopped, and new tasks can still be queued while the pool is paused.
 */
package com.telvivel.homeconnect.app.services.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * Every constructor creates this lock through initLock; it guards the pause flag and owns
	 * pausedCondition.
	 */
	private ReentrantLock lock;
	private Condition pausedCondition;
	private volatile boolean pause;

	public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		initLock();
	}


	private void initLock() {
		lock = new ReentrantLock();
		pausedCondition = lock.newCondition();
	}

	public void resume() {
		lock.lock();
		try {
			// The pool is signalled only when a pause was in effect, so calling resume on a
			// running pool does nothing.
			if (pause) {
				pause = false;
				pausedCondition.signalAll();
			}
		} finally {
			lock.unlock();
		}
	}

	public void pause() {
		lock.lock();
		try {
			// No signal is sent here; workers already waiting stay blocked until resume.
			pause = true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		lock.lock();
		try {
			// The loop, rather than a single check, covers spurious wakeups and a pause set again
			// before the woken worker gets the lock back.
			while (pause) {
				pausedCondition.await();
			}
		} catch (InterruptedException ie) {
			// Restores the interrupt status that await cleared; the task still starts afterwards.
			t.interrupt();
		} finally {
			lock.unlock();
		}
	}

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        initLock();
    }

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        initLock();
    }

    public PausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        initLock();
    }
}
