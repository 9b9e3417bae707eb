package com.app.owon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.app.owon.login.AutoLoginActivity;
import com.app.owon.login.LoginFixture;

/**
 * The app's start under Robolectric, its Android host (not a test: surefire runs it only when named,
 * see the README). Starts the gateway stand-in, then the launcher activity (the login screen), prints
 * which activity shows and its visible texts, and writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// the gateway stand-in on 127.0.0.1 with a plug in its device list; the settings point at it
		LoginFixture standIns = new LoginFixture("admin", "admin");
		System.out.println("Gateway stand-in: LAN " + standIns.gateway.getLanPort() + ", relay "
				+ standIns.gateway.getRelayPort() + ", UDP search " + standIns.gateway.getUdpPort());
		Activity activity = standIns.launch(AutoLoginActivity.class);
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Showing: " + activity.getClass().getName());
		printTexts(root);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
