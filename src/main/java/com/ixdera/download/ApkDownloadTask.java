/*
 * Downloads an APK into the apk subfolder of the storage root and reports each stage by broadcast,
 * always with the task's flag. Progress sends code 1 with the percent. Completion starts the
 * installer and then sends code 2. Failure sends code 3.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.Logger;
import com.ixdera.util.SdCardUtils;

/**
 * apk下载任务
 */
public class ApkDownloadTask extends DownloadTask {
	
	private String apkName;
	
	public ApkDownloadTask(Context context, String fileName, String url, int flag, String taskId) {
		super(context, fileName, SdCardUtils.getRootPath(context) + "LLYUN/apk/", url, flag, taskId);
		this.apkName = fileName;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	

	@Override
	public void onProgress(String taskId, int progress) {
		BigBangReceiver.sendResult(context, "receiver.llyun.app", 1, taskId, getTaskFlag(), progress);
	}
	
	@Override
	public void onComplete(String taskId) {
		Logger.info("log", "下载成功");
		//下载成功后生成安装界面
		ApkInstaller.install(context, "LLYUN/apk/" + apkName);
		
		// The completion broadcast carries progress 0 and is sent only after the installer has
		// been started.
		BigBangReceiver.sendResult(context, "receiver.llyun.app", 2, taskId, getTaskFlag(), 0);
	}
	
	@Override
	public void onFailed(String taskId) {
		Logger.info("log", "下载失败");
		BigBangReceiver.sendResult(context, "receiver.llyun.app", 3, taskId, getTaskFlag(), 0);
	}

	@Override
	public void onStatusCode(int statusCode) {
		
	}

	@Override
	public void onTotalLength(long totalLength) {
		
	}
}
