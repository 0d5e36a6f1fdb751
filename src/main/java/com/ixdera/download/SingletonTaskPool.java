/*
 * Keeps one TaskPool for the process. getInstance lazily creates it and replaces its Context on
 * every call. shutdown clears the instance, so the next call builds a new pool with new worker
 * threads.
 */
package com.ixdera.download;

import android.content.Context;

/**
 * 单例模式的线程池
 * 
 * 重写shutdown方法，并置instance = null;
 * 
 */
public class SingletonTaskPool extends TaskPool {
	
    private static SingletonTaskPool instance = null;
    
    private SingletonTaskPool() {
    	super();  // 如果不写，系统默认也会调用。但是加上提高可读性。
    }
    
    public synchronized static SingletonTaskPool getInstance(Context context) {
    	if(instance == null){
    		instance = new SingletonTaskPool();
    	}
    	instance.setContext(context);
        return instance;
    }
    
    @Override
    public void shutdown() {
    	super.shutdown();
    	instance = null;  // 保证单例
    }

	@Override
	public void removeTask(String taskId) {
		if (instance != null) {
			instance.cancelTask(taskId, false, true);
		}
	}
    
}
