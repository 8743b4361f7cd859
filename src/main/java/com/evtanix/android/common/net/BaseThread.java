/*
 * Thread subclass whose constructors pass their arguments unchanged to Thread, adding two boolean
 * flags, done and running, that callers set and read to track a worker's state.
 */
package com.evtanix.android.common.net;

public class BaseThread extends Thread {
	  /**
	   * Both flags start false and change only through setDone and setRunning; nothing in this
	   * class ties them to when run actually starts or ends.
	   */
	  private boolean isDone = false;
	    private boolean isRunning = false;

	    public BaseThread() {
	        super();
	    }

	    public BaseThread(Runnable target) {
	        super(target);
	    }

	    public BaseThread(Runnable target, String name) {
	        super(target, name);
	    }

	    public BaseThread(String name) {
	        super(name);
	    }

	    public BaseThread(ThreadGroup group, Runnable target) {
	        super(group, target);
	    }

	    public BaseThread(ThreadGroup group, Runnable target, String name) {
	        super(group, target, name);
	    }

	    public BaseThread(ThreadGroup group, Runnable target, String name, long stackSize) {
	        super(group, target, name, stackSize);
	    }

	    public BaseThread(ThreadGroup group, String name) {
	        super(group, name);
	    }

	    /**
	     * 获取线程是否已经停止
	     * 
	     * @return
	     */
	    public boolean isDone() {
	        return isDone;
	    }

	    /**
	     * 获取线程是否正在执行
	     * 
	     * @return
	     */
	    public boolean isRunning() {
	        return isRunning;
	    }

	    /**
	     * 设置线程是否已经停止
	     * 
	     * @param done
	     */
	    public void setDone(boolean done) {
	        isDone = done;
	    }

	    /**
	     * 设置线程是否正在执行
	     * 
	     * @param running
	     */
	    public void setRunning(boolean running) {
	        isRunning = running;
	    }
}
