/*
 * A single background worker runs queued messages one at a time, in arrival order, and holds them
 * back while the show flag is false. getInstance creates and starts the worker on first use, and
 * sendMessage adds a message under mLock and wakes the worker. setShow(true) also wakes it so that
 * held messages drain. destroy sets the quit flag, wakes the worker and drops pending messages, so
 * a later getInstance builds a fresh instance.
 */
package midavel.android.amstory.base.thread;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 单例后台线程，按顺序处理队列中的消息；未显示时等待
 */
public class LooperThread {
    private static final String TAG = "LooperThread";

    private static LooperThread mInstance;

    private Thread mThread;
    private Runnable mLooperRunnable;

    /**
     * Volatile because stop writes it from the caller's thread while the worker loop reads it.
     */
    private volatile boolean mIsLooperQuit = false;

    private Queue<BaseMessage> mMessageQueue = new LinkedList<>();
    private Lock mLock = new ReentrantLock();
    private Condition mCondition = mLock.newCondition();

    //未显示时不处理任务
    private boolean isShow;

    private LooperThread() {
        mLooperRunnable = () -> {
            while (!mIsLooperQuit) {
                mLock.lock();
                BaseMessage message = null;
                try {
                    // A loop rather than a single await, so a wake-up that finds the queue empty
                    // or the flag false goes back to waiting; the quit check lets stop end the
                    // wait.
                    while (!mIsLooperQuit && (mMessageQueue.isEmpty() || !isShow)) {
                        mCondition.await();
                    }
                    // poll returns null when the wait ended on quit with an empty queue, which the
                    // null check below handles.
                    message = mMessageQueue.poll();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    mLock.unlock();
                }
                // Runs outside the lock so producers can keep enqueueing while a message executes.
                if (message != null) {
                    handleMessage(message);
                }
            }
        };
    }

    public static LooperThread getInstance() {
        if (mInstance == null) {
            mInstance = new LooperThread();
            mInstance.start();
        }
        return mInstance;
    }

    public static synchronized void destroy() {
        if (mInstance != null) {
            mInstance.stop();
            mInstance = null;
        } else {
            Log.e(TAG, "LooperThread instance is already destroyed");
        }
    }

    private void start() {
        if (mThread != null) {
            return;
        }
        mIsLooperQuit = false;
        mThread = new Thread(mLooperRunnable);
        mThread.start();
    }

    private void stop() {
        if (mThread == null) {
            return;
        }
        mIsLooperQuit = true;
        mLock.lock();
        mCondition.signal();
        mLock.unlock();
        mMessageQueue.clear();
        mThread = null;
    }

    public void sendMessage(BaseMessage msg) {
        // Messages sent after destroy, when mThread is null, are dropped.
        if (mThread == null) {
            return;
        }
        mLock.lock();
        mMessageQueue.add(msg);
        // When not shown the message only waits in the queue; setShow(true) signals the worker
        // later.
        if(isShow) {
            mCondition.signal();
        }
        mLock.unlock();
    }

    private void handleMessage(BaseMessage msg) {
        // Whatever getThread returns is invoked through run() directly, so it executes on this
        // worker thread rather than on a new one.
        if (msg.getThread() != null) {
            msg.getThread().run();
        }
    }

    public synchronized boolean isShow() {
        return isShow;
    }

    public synchronized void setShow(boolean show) {
        isShow = show;
        if(isShow){
            mLock.lock();
            mCondition.signal();
            mLock.unlock();
        }
    }
}
