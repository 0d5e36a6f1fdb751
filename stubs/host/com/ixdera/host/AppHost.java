// Stand-in for the Android device that hosts the app: Robolectric plays the system's part. It
// starts the stand-in backend server, starts the app by its launcher, starts each activity that the
// app asks for, and writes a picture (shots/NN-Screen.png) and the texts shown (shots/NN-Screen.txt)
// of every screen it reaches. It presses nothing: it then starts the app a second time.
package com.ixdera.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdera.TestServer;
import com.ixdera.share.activity.index.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private final File shots = new File("shots");
	private int count;

	@Test
	public void run() throws Exception {
		TestServer.start();
		shots.mkdirs();
		follow(Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
		follow(Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
	}

	/** Waits for the activity's work, records it, then starts what it asked for, until nothing is asked. */
	private void follow(Activity activity) throws Exception {
		while (activity != null) {
			settle();
			record(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			activity = next == null ? null : start(activity, next);
		}
	}

	private Activity start(Activity from, Intent intent) throws Exception {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				System.out.println("host: no screen for " + intent);
				return null;
			}
			name = info.activityInfo.name;
		}
		Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void settle() throws InterruptedException {
		// The app's own delays (home loads its data a second after it opens) pass on the looper's clock.
		for (int i = 0; i < 40; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
	}

	private void record(Activity activity) throws Exception {
		String base = String.format("%02d-%s", ++count, activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(shots, base + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		try (PrintWriter texts = new PrintWriter(new File(shots, base + ".txt"), "UTF-8")) {
			texts(root, texts);
		}
		System.out.println("host: " + base + " " + (activity.isFinishing() ? "(finished)" : "shown"));
	}

	private void texts(View view, PrintWriter out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}
}
