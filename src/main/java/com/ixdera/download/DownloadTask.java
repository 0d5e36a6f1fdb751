/*
 * A resumable HTTP download of url into saveDir/fileName, with the stages reported through the
 * abstract callbacks. run() opens one connection only to learn the content length. It then opens a
 * second one that asks for the bytes from the file's current length to the end and appends them at
 * that offset. The read loop runs only while status is 2, which the worker pool sets before
 * calling run, so cancel() (status 5) stops it between reads. Success sets status 4 and finished.
 * Failure cancels the task, deletes the partial file and calls onFailed.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.util.BirthdayUtils;
import com.ixdera.util.Crypto;
import com.ixdera.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DownloadTask implements Runnable {
	
	public Context context;
	
	protected String fileName;
	protected String saveDir;
	protected String url;
	/**
	 * This is volatile so that a cancel() from another thread is seen by the read loop in run().
	 */
	private volatile int status = 1;  // 1-等待, 2-运行, 4-完成, 5-取消
	/**
	 * This is set to true only after a full download, and the pool reads it through isFinished()
	 * once run() returns.
	 */
	private boolean finished = false;  //线程是否下载成功的完成
	/**
	 * This holds the encrypted info_tag and stays null if encryption throws.
	 */
	private String taskId;

	private int taskFlag;
	
	public DownloadTask(Context context, String fileName, String url, String info_tag) {
		this.context = context;
		this.fileName = fileName;
		this.url = url;
		try {
			this.taskId = Crypto.encrypt(info_tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DownloadTask(Context context, String fileName, String saveDir, String url, int taskFlag, String info_tag) {
		this.context = context;
		this.saveDir = saveDir;
		this.url = url;
		this.fileName = fileName;
		this.taskFlag = taskFlag;
		try {
			this.taskId = Crypto.encrypt(info_tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void cancel(){
		setStatus(5);
	}

	public boolean isPending() {
		return status == 1;
	}

	public boolean isDownloading() {
		return status == 2;
	}
	
	public long getFileSize() {
		return 0l;
	}
	
	public String getTaskId() {
		return this.taskId;
	}
	
	/**
	 * Only writes made through setStatus reach onStatusChanged, and run() assigns 4 directly, so
	 * completion does not trigger that hook.
	 */
	public void setStatus(int status) {
		this.status = status;
		onStatusChanged(status);
	}
	
	/**
	 * 状态变更（setStatus之后调用），子类按需处理
	 */
	public void onStatusChanged(int status) {
	}
	
	/**
	 * 静默任务：结束时不发送下载状态广播
	 */
	public boolean isSilent() {
		return false;
	}
	
	public int getTaskFlag() {
		return taskFlag;
	}
	public void setTaskFlag(int taskFlag) {
		this.taskFlag = taskFlag;
	}
	
	@Override
	public void run() {
		InputStream is = null;
		File file = null;
		RandomAccessFile raf = null;
		HttpURLConnection conn = null;
		try {
			BirthdayUtils.mkdirs(saveDir);
			file = new File(saveDir, fileName);
			raf = new RandomAccessFile(file, "rw");
			URL download_url = new URL(url);
			conn = (HttpURLConnection) download_url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			long totalLength = conn.getContentLength();
			onTotalLength(totalLength);
			// getContentLength is -1 when the server sends no length.
			conn.disconnect(); // 只用于取得长度
			conn = (HttpURLConnection) download_url.openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			long curLen = file.length();
			// A file already as long as the content counts as complete and no bytes are requested,
			// for example 2048 bytes on disk with a length of 2048.
			if (curLen == totalLength) { // 如果已经下载完成
				status = 4;
				finished = true;
				onComplete(taskId);
			} else {
				// For example, 1000 bytes saved out of 5000 gives bytes=1000-4999, and writing
				// resumes at offset 1000.
				String range = "bytes=" + curLen + "-" + (totalLength - 1); // 从上次下载断开处开始捏
				conn.setRequestProperty("RANGE", range);  // 设置HTTP连接header中的RANGE属性
				raf.seek(curLen);  // 从上次下载断开处继续写入本地文件
				
				// getResponseCode sends the request, so the RANGE header has to be set before this
				// call.
				onStatusCode( conn.getResponseCode());
				
				conn.connect();
				is = conn.getInputStream();
				byte[] data = new byte[1024];
				int readCount = 0; // 每次读到的字节数
				int pre = 0;
				// The first report counts the bytes already saved, for example 1000*100/5000 = 20
				// percent.
				onProgress(taskId, (int) ((curLen * 100) / totalLength));
				while (isDownloading()) {  // 保持循环下载文件,下载结束后不再循环
					readCount = is.read(data);
					if (readCount == -1) {
						Logger.info("log",totalLength +"///"+ file.length());
						// A size off by 5 or more bytes counts as a failure, and both branches
						// leave the status at 4 or 5, so the continue ends the loop.
						if(Math.abs(totalLength - file.length()) >= 5){
							handleFailure(file, "下载的文件大小与实际不符");
						}else{
							// 文件下载完成
							finished = true;
							status = 4;
							onComplete(taskId);
						}
						continue;
					}
					raf.write(data, 0, readCount);
					curLen += readCount;
					// The product is computed in long before it is narrowed, and progress is sent
					// only when the whole percent rises.
					int percent = (int) ((curLen * 100) / totalLength);
					if(percent > pre){  // 每隔1%的时间发出进度信息
						onProgress(taskId, percent);
						pre = percent;
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleFailure(file, e.getMessage());
			
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Cancelling first stops the read loop, and deleting the file makes the next attempt start
	 * again from offset 0.
	 */
	private void handleFailure(File file, String errorMessage) {
		Logger.info("log", "下载失败" + errorMessage);
		cancel();   // 将任务状态置为取消
		if (file != null && file.exists()) {
			file.delete();
		}
		onFailed(taskId);
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}
	
	abstract public void onStatusCode(int statusCode);
	
	abstract public void onTotalLength(long totalLength);

	abstract public void onProgress(String taskId, int progress);

	abstract public void onComplete(String taskId);

	abstract public void onFailed(String taskId);

}
