/*
 * Measures upload speed by posting a fixed speed-test file as a multipart body to the task's URL
 * and reporting the outcome to a SpeedTestListener. run calls uploadSpeedTest, and the listener
 * must be set first, since it is called without a null check. The live HttpClient is kept in a
 * field so that cancel, which sets status 5, can shut its connections down from another thread
 * while execute is blocked. The DownloadTask progress callbacks have empty bodies here.
 */
package com.ixdera.download;

import android.content.Context;
import android.util.Log;

import com.ixdera.util.SdCardUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络速度测试任务
 *
 */
public class UploadTask extends DownloadTask {
	
	private SpeedTestListener listener;
	
	/**
	 * Non-null only while an upload runs; cancel and the finally block each shut it down and clear
	 * it.
	 */
	private HttpClient httpClient = null;
	
	 /**
	  * Set just before execute, so the logged time is measured from there to the response.
	  */
	 long startTime = 0;
	
	private String responseBody;

	public UploadTask(Context context, String fileName, String url, String taskId) {
		super(context, fileName, url, taskId);
	}
	
	@Override
	public void run() {
		uploadSpeedTest(context, url);
	}
	
	 public void setListener(SpeedTestListener listener) {
		 this.listener = listener;
	 }
	 
	 @Override
	 public void cancel() {
		 // Status 5 is the cancelled state; setStatus does the closing.
		 setStatus(5);
	 }
	 
	 @Override
	 public void setStatus(int status) {
		 super.setStatus(status);
		 if (5 == status) {  // 下载取消，关闭HttpClient的连接
			 if (httpClient != null) {
				try {
					 httpClient.getConnectionManager().shutdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
				 httpClient = null;
			 }
		 }
	 }
	 
	 /**
	  * android上传文件到服务器
	  * 
	  * @param context
	  *            上下文
	  * @param actionUrl
	  *            服务器路径
	  */
	public void uploadSpeedTest(Context context, String actionUrl) {

		httpClient = new DefaultHttpClient();
		// cancel() may clear the field from another thread while this one still uses the client.
		HttpClient client = httpClient;
		HttpPost httpPost = new HttpPost(actionUrl);
		// The path is built from the SD card root plus a fixed relative path, and the file is sent
		// under the part name filedata.
		File file = new File(SdCardUtils.getRootPath(context) + "LLYUN/apk/" + "speed_test_file.apk");
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("filedata", new FileBody(file));

		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000); // 设置请求超时10秒钟
		HttpConnectionParams.setSoTimeout(params, 10 * 1000); // 设置等待数据超时10秒钟

		httpPost.setParams(params);

		httpPost.setEntity(entity);
		httpPost.getRequestLine();
		try {
			// onTaskStart fires before the clock starts, so the logged time covers only execute.
			listener.onTaskStart();
			startTime = System.currentTimeMillis();
			HttpResponse response = client.execute(httpPost);
			 Log.d("log", "time" +(System.currentTimeMillis() - startTime));
			int stateCode = response.getStatusLine().getStatusCode();
			// Only HTTP 200 counts as success; any other code, such as 404 or 500, calls onError,
			// and the body is read afterwards in both cases.
			if (stateCode == HttpStatus.SC_OK) {
				listener.onSuccess();
			} else {
				listener.onError();
			}
			HttpEntity resEntity = response.getEntity();
			responseBody = EntityUtils.toString(resEntity, "utf-8");
		} catch (SocketTimeoutException e) {
			// No answer within the read timeout: the screen's own 10 s upload phase ends the test.
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
			// A cancelled task (status 5) was stopped on purpose: only a failure of a running one is told.
			if (isDownloading()) listener.onError();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			if (isDownloading()) listener.onError();
		} catch (IOException e) {
			e.printStackTrace();
			if (isDownloading()) listener.onError();
		}catch (Exception e) {
			e.printStackTrace();
			// Unlike the branches above, this calls onError whatever the status, even after a
			// cancel.
			listener.onError();
		}finally{
			// 关闭连接 ,释放资源
			client.getConnectionManager().shutdown();
			// Cleared here as well, so a later cancel finds no client to shut down.
			httpClient = null;
		}
	}

	/**
	 * Called on whichever thread runs uploadSpeedTest.
	 */
	public interface SpeedTestListener {
		 void onTaskStart();
		 void onSuccess();
		 void onError();
	 }

	/**
	 * Progress and length callbacks from DownloadTask are not used to report anything for uploads.
	 */
	@Override
	public void onProgress(String taskId, int progress) {
	}

	@Override
	public void onComplete(String taskId) {
	}

	@Override
	public void onFailed(String taskId) {
	}

	@Override
	public void onStatusCode(int statusCode) {
	}

	@Override
	public void onTotalLength(long totalLength) {	
	}
}
