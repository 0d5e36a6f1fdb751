/*
 * Handles a tap on an app's activate button. If the package is installed, it launches the app and
 * starts AppActService with the app's id, score, times, name and key plus fixed labels. Otherwise
 * it shows a toast asking the user to install the app and opens the app detail screen.
 */
package com.ixdera.share.activity.beans.picture;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixdera.parser.AppInfo2;
import com.ixdera.share.service.AppActService;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.ToastUtils;

class AppActClickListener implements View.OnClickListener {
	
	final AppActAdapter adapter;
	private final AppInfo2 appInfo;
	
	AppActClickListener(AppActAdapter adapter, AppInfo2 appInfo) {
		this.adapter = adapter;
		this.appInfo = appInfo;
	}

	@Override
	public void onClick(View v) {

		String pkg = appInfo.getPackageName();
		boolean isAppInstalled = ApkInstaller.isInstalled(adapter.context, pkg);

		if(isAppInstalled)
		{
			Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage(pkg);
			// An installed package may have no launcher entry, so the launch intent can be null;
			// the tap then stops with a toast and no service is started.
			if(intent == null){
				Toast.makeText(adapter.context, "该应用无法运行", Toast.LENGTH_SHORT).show();
				return;
			}
			adapter.context.startActivity(intent);

			// The service starts only on the installed path, after the launch call.
			Intent startSrvIntent = new Intent(adapter.context, AppActService.class);
			startSrvIntent.putExtra("pkg", pkg);
			startSrvIntent.putExtra("appId", appInfo.getAppId());
			startSrvIntent.putExtra("score", appInfo.getScore());
			startSrvIntent.putExtra("times", appInfo.getTimes());
			startSrvIntent.putExtra("appName", appInfo.getAppName());
			startSrvIntent.putExtra("optName", "激活");
			
			// groomType and processType are fixed at 1 for this activation path.
			startSrvIntent.putExtra("groomType", 1);
			startSrvIntent.putExtra("processType", 1);
			startSrvIntent.putExtra("key", appInfo.getKey());

			adapter.context.startService(startSrvIntent);
		}else
		{
			ToastUtils.show(adapter.context, "请先下载安装\"" + appInfo.getAppName() + "\"");
			Intent intent = new Intent("activity.llyun.appdetailactivity");
			intent.putExtra("appId", appInfo.getAppId());
			adapter.context.startActivity(intent);
		}
	}
}
