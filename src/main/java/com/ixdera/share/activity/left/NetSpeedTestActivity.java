/*
 * Measures how fast this app downloads and uploads, using the app's own byte counters from
 * TrafficStats. startSpeedTest queues a download in the shared SingletonTaskPool and starts a
 * one-second poll loop. Each poll shows the bytes received since the last poll on the text views
 * and the gauge needle. After 10 seconds it cancels the download and shows the average. When the
 * download task reports status 5, SpeedTestTask queues an upload of the same file, and
 * startUploadTest switches the loop to sent bytes. The state and running fields gate every poll,
 * and task callbacks reach the views only through handler posts.
 */
package com.ixdera.share.activity.left;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.config.ConfigManager;
import com.ixdera.download.ApkDownloadTask;
import com.ixdera.download.SingletonTaskPool;
import com.ixdera.download.UploadTask;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.view.NetSpeedInfoView;
import com.ixdera.share.view.SpeedTestDialog;
import com.ixdera.util.Crypto;
import com.ixdera.util.Logger;
import com.ixdera.util.NetworkUtils;
import com.ixdera.util.SdCardUtils;
import com.ixdera.util.ToastUtils;
import com.tele.nj.llyun.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Serves as the click listener for its own buttons and for the dialog, and SpeedTestTask registers
 * it as the upload task's listener.
 */
@SuppressWarnings("deprecation")
public class NetSpeedTestActivity extends BaseNormalActivity implements
		View.OnClickListener,UploadTask.SpeedTestListener{

	/**
	 * Created only when the start button is pressed on network type 1, and set to null again in
	 * onDestroy; onBackPressed checks it for null.
	 */
	private SpeedTestDialog dialog;
	/**下载测速任务ID*/
	public String downTaskKey="SWR@#@232OKOIKSLSDY223";
	/**上传测速任务ID*/
	public String uploadTaskKey="SWR@#@232OKOIKSLSDY333";
	/**
	 * Deleted before each download and reused as the file the upload task sends.
	 */
	private String apkFileName="speed_test_file.apk";
	
	/**
	 * Holds one of the four values below; pollRunnable switches on the literals 1 and 2, so those
	 * must stay equal to stateDownload and stateUpload.
	 */
	int state;
	private int stateIdle=0;
	int stateDownload=1;
	int stateUpload=2;
	int stateFinished=3;
	
	/**测速开始标记*/
	private volatile boolean running=false;
	
	Button startTestButton;
	NetSpeedInfoView  speedInfoView;
	
	/**记录第一次测量开始的时间**/
	private long startTimeMillis=0;
	
	/**
	 * Created with the activity on the UI thread and set to null in onDestroy, which is why every
	 * post first checks it for null.
	 */
	Handler handler=new Handler();
	/**
	 * startRxBytes is the baseline for the stage average, and lastRxBytes the baseline for each
	 * one-second delta.
	 */
	private long startRxBytes;
	private long lastRxBytes;
	
	/**
	 * startSendTest can move startTxBytes back so that bytes sent earlier are counted in the
	 * average.
	 */
	private long startTxBytes;
	private long lastTxBytes;
	
	/**
	 * Times in milliseconds when each stage began counting; the elapsed time is integer-divided
	 * into whole seconds.
	 */
	private long rxStartTime;
	private long txStartTime;
	/**
	 * Changed only in onAnimationEnd, so a rotation that starts before the previous one ends
	 * begins from the older angle.
	 */
	float lastAngle;
	long downloadSpeed;
	long apkStartTime;
	/**
	 * A non-null value means the download average is already on screen, and updateSpeed then
	 * returns at once; resetState clears it.
	 */
	String lastSpeedText=null;
	
	/**
	 * Reads state once per run, so a stage change made during the update does not reschedule a
	 * poll for the old stage.
	 */
	private Runnable pollRunnable=new Runnable(){
		@Override
		public void run() {
			final int tempState=state;
			// Reached by the extra poll that updateSendSpeed schedules, so the test ends one
			// second after the upload result is shown: SpeedTestFinishRunnable opens the result page.
			if(tempState==stateFinished){
				new SpeedTestFinishRunnable(NetSpeedTestActivity.this).run();
				return;
			}
			switch(tempState){
			case 1:
				updateDownSpeed();
				break;
			case 2:
				updateUploadSpeed();
				break;
			default:
				return;
			}
			// Example: the 10-second upload poll sets state to finished and schedules its own
			// poll; here tempState 2 differs from 3, so no second poll is queued.
			if(running&&state==tempState){
				schedulePoll();
			}
		}
		
	};
	
	
	@Override
	protected void onStop() {
		// Leaving the screen stops a running test and cancels its pool tasks.
		stopTest();
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speed_layout);
		state=stateIdle;
		((TextView) findViewById(R.id.the_title_bar_text_id))
			.setText("网络测速");
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		
		startTestButton=(Button) findViewById(R.id.start_test_speed);
		startTestButton.setOnClickListener(this);
		speedInfoView=(NetSpeedInfoView) findViewById(R.id.net_speed_infoView);
		
	}


	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		// These ids are not wired in onCreate; they come from the dialog, which receives this
		// activity as its second argument.
		case R.id.cancel_task:
			dialog.dismiss();
			break;
		case R.id.confirm_task:
			dialog.dismiss();
			checkNetworkAndStart();
			break;
		// One button both starts and cancels a test, depending on running.
		case R.id.start_test_speed:
			if(running){
				stopTest();
			}else{
				int type=NetworkUtils.getNetworkType(context);
				// Type 1 is labelled with the grps string in checkNetworkAndStart, and the test is
				// confirmed first because the dialog warns that mobile data will be used.
				if(1==type){
					showSpeedDialog();
				}else{
					checkNetworkAndStart();
				}
			}
			break;
		default:
			break;
		}
		
	}
	private void showSpeedDialog(){
		dialog = new SpeedTestDialog(this, this);
		dialog.showAtLocation(findViewById(R.id.li_speed_layout), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
		dialog.setMessage("测速将会消耗一些2G/3G/4G流量");
	}
	
	private void checkNetworkAndStart(){
		// Reads the type again because it may have changed while the dialog was open; type 0 only
		// shows the message, and values other than 0–2 do nothing.
		final int type=NetworkUtils.getNetworkType(context);
		
		switch(type){
		case 0:
			((TextView) findViewById(R.id.net_type_text_tag))
				.setText(R.string.net_unavailable);
			ToastUtils.show(this, "网络异常，无法测速");
			break;
		case 1:
			((TextView) findViewById(R.id.net_type_text_tag))
				.setText(R.string.grps);
			startSpeedTest();
			break;
		case 2:
			((TextView) findViewById(R.id.net_type_text_tag))
				.setText(R.string.wifi);
			startSpeedTest();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 取消所有测速任务
	 */
	public void cancelTasks(boolean removeAll){
		// The pending poll is removed first so that no update runs after the cancellation, and
		// each cancel has its own try so a failure in one still lets the other run.
		try{
			if(handler!=null){
				handler.removeCallbacks(pollRunnable);
			}
		}catch(Exception e){
			
		}
		try {
			// Tasks are created with the raw key, while cancelling passes the key through
			// Crypto.encrypt.
			SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(downTaskKey), false, removeAll);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(uploadTaskKey), false, removeAll);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 启动测速任务
	 */
	private void startSpeedTest(){
		// A second start while a test is running is ignored.
		if(running){
			return;
		}
		
		final int count=SingletonTaskPool.getInstance(context).taskCount();
		// Starts only when the pool is empty, since any other transfer would add to the same
		// per-app byte counters.
		if(count>=1){
			ToastUtils.show(context, "设备繁忙，请稍后再试!");
		}else{
			// Used by stopTest's 5-second minimum and by the 1-second check at status 5.
			startTimeMillis=System.currentTimeMillis();
			
			running=true;
			
			if(state==stateIdle){
				startTestButton.setText("取消测速");
				//清理缓存文件
				File file=new File(SdCardUtils.getRootPath(context)+"LLYUN/apk/"+apkFileName);
				if(file.exists()){
					file.delete();
				}
				
				apkStartTime=System.currentTimeMillis();
				final String downloadUrl=ConfigManager.getInstance(context).getDownloadUrl();
				Logger.debug("log", "ddd:"+downloadUrl);
				SpeedTestTask task=new SpeedTestTask(
						context, apkFileName, downloadUrl, 0,downTaskKey);
				
				//下载任务
				SingletonTaskPool.getInstance(context).addTask(task);
				state=stateDownload;
				
				// A negative value means unsupported: either TrafficStats reports no data or the
				// package lookup in getRxBytes failed.
				startRxBytes=getRxBytes();
				
				if(startRxBytes>=0){
					rxStartTime=System.currentTimeMillis();
					lastRxBytes=startRxBytes;
					// The first reading is taken one second later.
					schedulePoll();
				}else{
					ToastUtils.show(context, "当前设备不支持测速");
					stopTest();
					finish();
				}
			}
		}
		
		
	}
	
	/**
	 * Switches to the upload phase and records the transmit baseline. startTest keeps one poll: a
	 * download that ended off the poll (the pool's status 5 on its own thread) still has one queued.
	 */
	private void startUploadTest(){
		//开始上传测试
		state=stateUpload;
		if(null!=handler){
			handler.post(new HighlightSendTextRunnable(this));
		}
		// Negative means unsupported, as with the receive counter.
		startTxBytes=getTxBytes();
		if(startTxBytes>=0){
			txStartTime=System.currentTimeMillis();
			lastTxBytes=startTxBytes;
			startTest();
		}else{
			ToastUtils.show(context, "当前设备不支持测速");
			stopTest();
			finish();
		}
	}
	
	
	/**
	 * 开始测速
	 */
	@Override
	public void onTaskStart() {
		if(!destroyed&&null!=handler){
			handler.post(new ResetSendTextRunnable(this));
			// Grey download text and blue upload text mark the upload as the active stage;
			// onSuccess reverses these colours.
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					//由选中蓝色   到显示最终状态
					if(speedInfoView==null){
						return;
					}
					speedInfoView.getDownSpeedText().setTextColor(Color.LTGRAY);
					speedInfoView.getDownSpeedText().setHintTextColor(Color.LTGRAY);
					
					speedInfoView.getSendText().setTextColor(Color.BLUE);
					speedInfoView.getSendText().setHintTextColor(Color.BLUE);
				}
			});
		}
		
	}

	/**
	 * 单次测速任务结束
	 */
	@Override
	public void onSuccess() {
		if(destroyed||null==handler){
			return;
		}
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				//由显示最终状态 到选中蓝色   
				if(speedInfoView==null){
					return;
				}
				speedInfoView.getDownSpeedText().setTextColor(Color.BLUE);
				speedInfoView.getDownSpeedText().setHintTextColor(Color.BLUE);
				
				speedInfoView.getSendText().setTextColor(Color.LTGRAY);
				speedInfoView.getSendText().setHintTextColor(Color.LTGRAY);
			}
		});
		// The whole file is sent: the upload stage ends now instead of counting idle seconds.
		if(running&&state==stateUpload){
			handler.post(new SpeedTestFinishRunnable(this));
		}
	}
	
	@Override
	public void onError() {
		// Errors that arrive after stopTest has cleared running are dropped, so a cancelled task
		// does not show the network message.
		if(destroyed||!running||null==handler){
			return;
		}
		//取消测试  网络异常，无法测试网络质量
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				showToastAndStop("网络异常，无法测试网络质量");
			}
		});
	}
	
	/**
	 * Counts every byte the app's uid has received since boot, not only this task's. Returns -1 if
	 * looking up its own package fails.
	 */
	private long getRxBytes() {
		long rxBytes=-1;
		try {
			rxBytes=TrafficStats.getUidRxBytes(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_ACTIVITIES).uid);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return rxBytes;
	}
	/**
	 * Sent-byte counterpart of getRxBytes, with the same -1 on lookup failure.
	 */
	private long getTxBytes(){
		long txBytes=-1;
		try {
			txBytes=TrafficStats.getUidTxBytes(getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_ACTIVITIES).uid);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return txBytes;
		
	}
	
	void showToastAndStop(final String msg) {
		// Setting state to idle first makes any poll that is already running return without
		// updating or rescheduling.
		state=stateIdle;
		stopTest();
		if(null==handler){
			return;
		}
		handler.post(new ToastRunnable(this, msg));
	}
	
	/**定时轮询任务*/
	final void schedulePoll() {
		if(!destroyed&&null!=handler){
			// Does not remove an earlier pending poll; callers that may already have one queued
			// use startTest instead.
			handler.postDelayed(pollRunnable, 1000);
		}
	}
	
	/**
	 * 更新下载速度
	 */
	final void updateDownSpeed(){
		// The difference from the previous poll is roughly bytes per second. Values under 1024
		// leave the display and needle unchanged, but lastRxBytes still moves forward.
		final long curTime=System.currentTimeMillis();
		final long curRxBytes=getRxBytes();
		if(curRxBytes>=0){
			final long diffInSec=(curTime-rxStartTime)/1000;
			//测速达到10秒  则结束下载测速
			if(diffInSec>=10){
				try {
					SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(downTaskKey),false,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finishDownloadSpeed(curTime, diffInSec);
			}else{
				// Example: 5,000,000 then 5,300,000 gives 300,000 B/s, shown as "292k/s", and the
				// needle goes to 90+45*(300000-262144)/262144, about 96.5°.
				final long currentSpeed=curRxBytes-lastRxBytes;
				if(currentSpeed>=1024){
					//显示当前测速
					final String speed=formatSpeed(currentSpeed);
					speedInfoView.getDownSpeedText().setText(speed.replace(",",""));
					// formatSpeed always puts one comma between the number and the unit, so the
					// value splits into number and unit for the two text views.
					final String[] s=speed.split(",");
					((TextView) findViewById(R.id.speed)).setText(s[0]);
					((TextView) findViewById(R.id.speed_units)).setText(s[1]);
					final float degreens=speedToAngle(currentSpeed);
					rotateIndicator(degreens);
				}
				lastRxBytes=curRxBytes;
			}
		}
	}
	/**
	 * Same steps as updateDownSpeed, applied to sent bytes; at 10 seconds updateSendSpeed ends the
	 * stage.
	 */
	final void updateUploadSpeed(){
		final long curTime=System.currentTimeMillis();
		final long curTxBytes=getTxBytes();
		if(curTxBytes>=0){
			final long diffInSec=(curTime-txStartTime)/1000;
			//测速大于10秒  停止测速
			if(diffInSec>=10){
				//停止上传测速
				try {
					SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(uploadTaskKey),false,true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(!destroyed){
					updateSendSpeed(curTime, diffInSec);
				}
			}else{
				final long currentSpeed=curTxBytes-lastTxBytes;
				if(currentSpeed>=1024){
					//显示当前测速
					final String speed=formatSpeed(currentSpeed);
					speedInfoView.getSendText().setText(speed.replace(",",""));
					final String[] s=speed.split(",");
					((TextView) findViewById(R.id.speed)).setText(s[0]+"");
					((TextView) findViewById(R.id.speed_units)).setText(s[1]);
					final float degreens=speedToAngle(currentSpeed);
					rotateIndicator(degreens);
				}
				lastTxBytes=curTxBytes;
			}
		}
		
	}
	/**
	 * Computes the average as bytes received since startRxBytes divided by whole seconds. Example:
	 * 12,582,912 bytes in 10 s gives 1,258,291 B/s, shown as "1.20m/s".
	 */
	final void finishDownloadSpeed(long curTime,long diffInSec){
		
		final long curRxBytes=getRxBytes();
		if(curRxBytes>=0){
			
			// A 0 passed in by finishStageOne is recomputed from rxStartTime, with a minimum of 1
			// to avoid dividing by zero.
			if(diffInSec==0){
				diffInSec=Math.max(1,(curTime-rxStartTime)/1000);
			}
			downloadSpeed=(curRxBytes-startRxBytes)/diffInSec;
			final String speed = formatSpeed(downloadSpeed);
			lastSpeedText=speed.replace(",","");
			speedInfoView.getDownSpeedText().setText(lastSpeedText);
			final String[] s=speed.split(",");
			((TextView) findViewById(R.id.speed)).setText(s[0]);
			((TextView) findViewById(R.id.speed_units)).setText(s[1]);
			rotateIndicator(0);
			speedInfoView.getDownSpeedText().setTextColor(Color.WHITE);
			//小于等于8K/秒
			if(downloadSpeed<=1024*8){
				showToastAndStop("当前网速不稳定，请重新测速");
			}
			
		}
	}
	
	/**
	 * Reached from the 10-second poll and from finishStageTwo, and computes the upload average the
	 * same way as finishDownloadSpeed.
	 */
	final void updateSendSpeed(long curTime,long diffInSec){
		final long curTxBytes=getTxBytes();
		if(curTxBytes>=0){
			
			if(diffInSec==0){
				diffInSec=Math.max(1,(curTime-txStartTime)/1000);
			}
			final long uploadSpeed=(curTxBytes-startTxBytes)/diffInSec;
			final String speed = formatSpeed(uploadSpeed);
			speedInfoView.getSendText().setText(speed.replace(",", ""));
			speedInfoView.getSendText().setTextColor(Color.WHITE);
			final String[] s=speed.split(",");
			((TextView) findViewById(R.id.speed)).setText(s[0]);
			((TextView) findViewById(R.id.speed_units)).setText(s[1]);
			
			rotateIndicator(0);

			// Set before scheduling so the next poll takes pollRunnable's finished branch instead
			// of measuring again.
			state=stateFinished;
			//延迟触发stop方法
			schedulePoll();
		}
		
	}
	
	
	
	/**
	 * Animates linearly over 500 ms from lastAngle to the target. The pivot is a fixed fraction of
	 * the image's width and height, so an image not yet laid out (size 0) pivots at its top-left
	 * corner. setFillAfter keeps the needle at the end angle.
	 */
	private void rotateIndicator(final float degreens){
		ImageView indicator=(ImageView) findViewById(R.id.custom_indiator);
		
		final int w=indicator.getWidth();
		final int h=indicator.getHeight();
		RotateAnimation animation=new RotateAnimation(lastAngle, degreens, w*183.0F/204.0F,h*22.0F/46.0F);
		Logger.info("log", "lastDrgeens"+lastAngle+"----degreens"+degreens);
		animation.setDuration(500);
		animation.setFillAfter(true);
		
		animation.setInterpolator(new LinearInterpolator());
		
		indicator.setAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lastAngle=degreens;
			}
		});
		indicator.startAnimation(animation);
		
	}
	
	
	final void stopTest() {
		if(destroyed){
			return;
		}
		// Locks on the activity so that, when the UI thread and a task thread both call this, only
		// one passes the running check.
		synchronized (this) {
			if(running){
				running=false;
				// The button stays unclickable until the background thread has finished its wait.
				startTestButton.setClickable(false);
				cancelTasks(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						final long diff=System.currentTimeMillis()-startTimeMillis;
						final long filterInMillis=1000*5;
						//测速时间太短  统计不准确
						if(diff<=filterInMillis&&(startTimeMillis>0)){
							try {
								Thread.sleep(filterInMillis-diff);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						// Waits for the pool to drain, then resets the screen for a new test.
						new SpeedTestWaitTask(NetSpeedTestActivity.this).run();
					}
				}).start();
			}
		}//end synchronized
	}
	
	/**
	 * 下载阶段的平均速度：阶段在10秒前结束时（diffInSec为0则按下载开始时间计算），已显示过则不再计算
	 */
	final void updateSpeed(long curTime,long diffInSec){
		if(lastSpeedText!=null||!running){
			return;
		}
		finishDownloadSpeed(curTime, diffInSec);
	}
	
	/**
	 * 上传测速从startTime重新计时，sentBytes为此前已发送且要计入的字节数（从头开始为0）
	 */
	final void startSendTest(long startTime,long sentBytes){
		final long curTxBytes=getTxBytes();
		if(state!=stateUpload||curTxBytes<0){
			return;
		}
		txStartTime=startTime;
		// Example: a counter of 2,000,000 and sentBytes of 500,000 give startTxBytes 1,500,000, so
		// those bytes count toward the average, while the next one-second delta counts only new
		// bytes.
		startTxBytes=curTxBytes-sentBytes;
		lastTxBytes=curTxBytes;
	}
	
	/**
	 * 立即结束下载阶段：取消下载任务（其状态5启动上传阶段）并显示平均速度
	 */
	final void finishStageOne(){
		try {
			SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(downTaskKey),false,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateSpeed(System.currentTimeMillis(), 0);
	}
	
	/**
	 * 立即结束上传阶段：取消上传任务并显示平均速度，状态变为结束
	 */
	final void finishStageTwo(){
		if(!running){
			return;
		}
		try {
			SingletonTaskPool.getInstance(context).cancelTask(Crypto.encrypt(uploadTaskKey),false,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateSendSpeed(System.currentTimeMillis(), 0);
	}
	
	/**
	 * 继续轮询下一阶段（只保留一个待执行的轮询）
	 */
	final void startTest(){
		if(running&&null!=handler){
			// Two pending polls would each reschedule themselves, giving two updates a second,
			// each with a delta covering only part of a second.
			handler.removeCallbacks(pollRunnable);
			schedulePoll();
		}
	}
	
	final void resetState(){
		// Setting lastAngle to 0 before rotateIndicator(0) animates from 0 to 0, putting the
		// needle straight back at zero. Clearing lastSpeedText lets the next download average be
		// shown.
		speedInfoView.getDelayTextView().setText("0ms");
		speedInfoView.getDownSpeedText().setText("0k/s");
		speedInfoView.getSendText().setText("0k/s");
		((TextView) findViewById(R.id.speed))
			.setText("0");
		speedInfoView.getDownSpeedText().setTextColor(Color.WHITE);
		
		speedInfoView.getSendText().setTextColor(Color.WHITE);
		state=stateIdle;
		startRxBytes=0;
		lastRxBytes=0;
		startTxBytes=0;
		lastTxBytes=0;
		rxStartTime=0;
		txStartTime=0;
		
		lastAngle=0;
		lastSpeedText=null;
		rotateIndicator(0);
	}
	
	
	/**
	 * 测速任务类
	 */
	class SpeedTestTask extends ApkDownloadTask{
		
		final NetSpeedTestActivity activity=NetSpeedTestActivity.this;

		public SpeedTestTask(Context context, String fileName, String url,
				int notifyId, String taskKey) {
			super(context, fileName, url, notifyId,taskKey);
		}
		
		@Override
		public boolean isSilent() {
			return true;
		}
		
		/**
		 * 任务状态变更
		 */
		@Override
		public void onStatusChanged(int status) {
			super.onStatusChanged(status);
			
			// Acts only while running. The upload starts only if at least 1 s has passed since the
			// start and more than 3 bytes arrived. Example: status 5 after 800 ms ends the test
			// with the unstable message.
			if(5==status&&running){
				final long curRxBytes=getRxBytes();
				
				//开始测速不足1秒或接收字节过少  则提示网速不稳定
				final long diff=System.currentTimeMillis()-startTimeMillis;
				final long filterInMillis=1000;
				if(diff>=filterInMillis&&(curRxBytes-startRxBytes>3)){
					//开始上传测速任务
					UploadTask task=new UploadTask(
							context, apkFileName, ConfigManager.getInstance(context).getUploadUrl(),
							uploadTaskKey);
					task.setListener(NetSpeedTestActivity.this);
					SingletonTaskPool.getInstance(context).addTask(task);
					startUploadTest();
					// A download that ended before its 10 s shows its average now.
					if(null!=handler){
						handler.post(new SpeedTestStartTask(this));
					}
				}else{
					showToastAndStop("当前网速不稳定，请重新测速");
				}
			}
		}
		
		@Override
		public void onProgress(String taskId, int progress) {
		}
		
		@Override
		public void onComplete(String taskId) {
			if(null!=handler){
				handler.post(new IdleRunnable(this));
			}
		}
		@Override
		public void onFailed(String taskId) {
			if(null!=handler){
				// Ends the test with the network message.
				handler.post(new NetworkErrorRunnable(NetSpeedTestActivity.this));
			}
		}
		
		@Override
		public void onStatusCode(final int status) {
			if(null!=handler){
				// 200/206 show the time from the start to the answer as the delay.
				handler.post(new DelayUpdateTask(this, status));
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		// Back closes the dialog first if it is showing, and otherwise leaves the screen.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}else{
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		dialog=null;
		// Later task callbacks then post nothing, and the idle state makes a poll that still runs
		// return at once.
		handler=null;
		state=stateIdle;
		cancelTasks(false);
		
		super.onDestroy();
	}
	
	/**
	 * 格式化方法
	 *
	 * @param speed 网速
	 * @return String 转换后
	 */
	private String formatSpeed(long speed){
		// Returns "number,unit": below 1024 as b/s, then whole truncated k/s, and from 1 MiB two
		// decimals in m/s. Example: 1536 gives "1,k/s", and 1,572,864 gives "1.50,m/s".
		String result;
		if(speed>=1024 && speed<1024*1024){
			result=speed/1024+","+"k/s";
		}else if(speed<1024){
			result=speed+","+"b/s";
		}else{
			DecimalFormat df=new DecimalFormat("0.00");
			double total=speed/(1024*1024.0);
			result=df.format(total)+","+"m/s";
		}
		return result;
	}
	
	/**
	 * 速度转换成角度
	 */
	private float speedToAngle(long speed){
		
		// Maps speed piecewise-linearly onto a 180° scale: up to 256 KiB/s reaches 90°, 512 KiB/s
		// 135°, 1 MiB/s 150°, 10 MiB/s 165°, 100 MiB/s and above 180°. Example: 786,432 B/s gives
		// 135+15*262144/524288 = 142.5°.
		float degreen=0f;
		if(speed>=0&&speed<=1024*256){
			degreen=(float)(0+90d*speed/256/1024);
		}else if(speed>1024*256&&speed<=512*1024){
			degreen=(float)(90d+45d*(speed-1024*256)/(256*1024));
		}else if(speed>512*1024&&speed<=1024*1024){
			degreen=(float)(135d+(speed-512*1024)*15d/(512*1024));
		}else if(speed>1024*1024&&speed<1024*1024*10){
			degreen=(float)(150d+(speed-1024*1024)*15d/(1024*1024*9));
		}else if(speed>=1024*1024*10&&speed<=1024*1024*100){
			degreen=(float)(165d+(speed-10*1024*1024)*15d/(90*1024*1024));
		}else{
			degreen=180;
		}
		return degreen;
	}
	
}
