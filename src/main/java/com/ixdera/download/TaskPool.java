package com.ixdera.download;

import android.content.Context;

import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.Logger;
import com.ixdera.util.SdCardUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载线程池
 * 
 * 监听onProgress、onComplete、OnFailed来通知更新界面的需求，单例的只需要在答应任务时设置Context即可，返回非单例的可以在构造函数中直接设置
 * 
 * 
 * 下载任务的状态码：1-等待执行状态; 2-运行状态; 4-完成状态; 5-被取消状态
 * 
 */
abstract public class TaskPool {
	
	private Context context;

	private int poolSize = 3;  // 线程池中线程数量

	private WorkerThread[] workers;  // 创建线程数组

	public Map taskMap;  // 任务栈,用于存放下载任务对象

	public TaskPool() {
		poolSize = 3;
		workers = null;
		taskMap = Collections.synchronizedMap(new HashMap()); // 创建线程安全的map
		workers = new WorkerThread[poolSize]; // create worker threads.
		for (int w = 0; w < workers.length; w++) {
			workers[w] = new WorkerThread();
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	// put a task to task queue
	public void addTask(DownloadTask task) {
		synchronized (taskMap) { // 同步当前Map队列
			if (!SdCardUtils.hasEnoughSpace(context, task.getFileSize())) { // 判断apk文件大小,
																// 存储卡容量不足直接返回
				return;
			}
			if (!taskMap.containsKey(task.getTaskId())) { // 如果tasMap中不包含此地址标识的任务
				Logger.debug("log", "线程池添加任务 ");
				taskMap.put(task.getTaskId(), task);
				task.setStatus(1); // 待下载状态,即刚加任务的时候就是未下载，取出下载时为下载状态
				taskMap.notifyAll();
			}
		}
	}
	
	public void setTaskFlag(String taskId, int taskFlag) {
		if (taskMap.containsKey(taskId)) {
			DownloadTask task = (DownloadTask) taskMap.get(taskId);
			task.setTaskFlag(taskFlag);
		}
	}

	// get a task from task queue. 线程取任务进行下载的方法
	public DownloadTask nextPendingTask() {
		if (taskMap.size() != 0) {
			Iterator iterator = taskMap.values().iterator();
			while (iterator.hasNext()) {
				DownloadTask task = (DownloadTask) iterator.next();
				if (task.isPending()) { // 为待下载状态
					return task;
				}
			}
		}
		return null;
	}

	// 如果任务下载完成，从队列中将此任务删除
	public void cancelTask(String taskId, boolean reSetTask, boolean finish) {
		synchronized (taskMap) {
			if (taskMap.containsKey(taskId)) {
				DownloadTask task = (DownloadTask) taskMap.get(taskId);
				if (task != null) {
					task.setFinished(finish);
					task.setStatus(5);
				}
				taskMap.remove(taskId); // 再同步的状态下直接从map中删除掉此任务，消除任务堆积
				Logger.debug("log", "任务被取消");
			}
		}
	}

	public int taskCount() {
		synchronized (taskMap) {
			return taskMap.size();
		}
	}

	/**
	 * shutdown the pool,shutdown all thread and won't receive new tasks. if
	 * need to start pool again, you need to new another pool object.
	 */
	public synchronized void shutdown() {

		// shutdown all workers
		for (int w = 0; w < poolSize; w++) {
			workers[w].stopRunning();
			workers[w] = null;
		}

		workers = null;

		synchronized (taskMap) { // 与removeTask同步遍历；唤醒等待任务的空闲线程，使其退出
			for (DownloadTask task : (Collection<DownloadTask>) taskMap.values()) {
				task.cancel();
			}
			
			taskMap.clear();
			taskMap.notifyAll();
		}
		Logger.debug("log", "线程池被销毁");
	}

	abstract public void removeTask(String taskId);

	/**
	 * WorkerThread fetch task from task queue and execute it ...<br>
	 * 创建一个TaskPool线程池的时候默认会启动poolSize数目的线程
	 */
	class WorkerThread extends Thread {
		private boolean running = true; 	// running state of the thread
		private boolean idle = true; 		// is the thread idle ? true:false

		public WorkerThread() {
			start();
		}

		public void run() {
			Logger.debug("Pool", "thread is run ");
			super.run();
			while (running) {
				if (idle) { // 线程允许下载新任务
					DownloadTask task = null;
					synchronized (taskMap) {
						while (running && (task = nextPendingTask()) == null) { // 判断是否有新任务
							try {
								Logger.debug("PoolWorker", "等待");
								taskMap.wait();
							} catch (InterruptedException e) {
								Logger.debug("PoolWorker",
										"PoolWorket taskQueue wait");
							}
						}
						if (task == null) { // 线程池已关闭
							break;
						}
						task.setStatus(2); // 置为运行状态
						Logger.debug("PoolWorker", "取出了任务执行");
					}
					if (task != null) { // 如果从线程池中取出一个任务的话
						idle = false; 	// 该线程从空闲转变为不空闲
						try {
							task.run();
							Logger.debug("PoolWorker", "任务执行完成" + task.getTaskId());
						} catch (Exception e) {
							Logger.debug("PoolWorker",
									"PoolWorket task run");
						}finally{
							// 如果封装的下载task没有把finish值置为true，则表示需要发送广播通知下载管理队列取消任务
							if (!task.isFinished() && !task.isSilent()) {
								BigBangReceiver.sendResult(context, "receiver.llyun.app", 6, task.getTaskId(), task.getTaskFlag(), 0);
							}
							removeTask(task.getTaskId());
							idle = true; // 设置成空闲，下次循环是会进行下载
							Logger.debug("PoolWorker", "空闲线程产生");
						}
					}
				}

			}
		}

		public void stopRunning() {
			this.running = false;
		}

	}
}
