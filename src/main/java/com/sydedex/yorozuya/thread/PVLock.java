package com.sydedex.yorozuya.thread;

/**
 * PV Lock
 *
 */
public class PVLock {

    private int mCounter;

    public PVLock(int count) {
        mCounter = count;
    }

    /**
     * P operation of this lock.
     */
    public void p() throws InterruptedException {
        synchronized (this) {
            // A loop rather than an if, because wait() can return spuriously, so the count is
            // rechecked before taking a permit.
            while (mCounter <= 0) {
                wait();
            }
            mCounter--;
        }
    }

    /**
     * V operation of this lock.
     */
    public synchronized void v() {
        mCounter++;
        if (mCounter > 0) {
            // Each release wakes at most one waiter.
            notify();
        }
    }
}
