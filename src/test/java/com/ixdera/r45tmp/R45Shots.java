package com.ixdera.r45tmp;

import static com.ixdera.Screens.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixdera.share.activity.index.MenuActivity;
import com.ixdera.share.activity.index.MessageListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class R45Shots {
	static void shot(android.app.Activity a, String name) throws Exception {
		for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(100); }
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/r45-" + name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}

	@Test
	public void run() throws Exception {
		login();
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class, new Intent("activity.llyun.home")).setup().get();
		shot(a, "home");
		a.findViewById(com.tele.nj.llyun.R.id.my_view).performClick();
		shot(a, "left");
		a.getResideMenu().closeMenu();
		a.getResideMenu().openMenu(1);
		shot(a, "right");
		a.findViewById(com.tele.nj.llyun.R.id.content_layout).scrollTo(0, 600);
		shot(a, "right2");
		a.getResideMenu().closeMenu();
		a.findViewById(com.tele.nj.llyun.R.id.home_arrow_gif_view).performClick();
		shot(a, "home2");
		MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class, new Intent("activity.llyun.messagelistactivity")).setup().get();
		shot(m, "inbox");
		m.findViewById(com.tele.nj.llyun.R.id.title_bar_right_btn_id).performClick();
		shot(m, "inbox2");
	}
}
