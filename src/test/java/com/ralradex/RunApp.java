/*
 * Runs the app's start path as a program. main hands the Screens test to JUnit, prints each
 * failure's trace, and exits with 0 only when nothing failed. Screens launches StartLoadData from
 * the package's launch intent, presses start, and builds the main screen from the intent that
 * produced. For each screen it prints the visible texts and writes a PNG rendering.
 */
package com.ralradex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would: `mvn -q test-compile exec:java`. Prints what
 * StartLoadData shows, presses its start button and prints the main screen; PNGs go to target/.
 */
public class RunApp {
	public static void main(String[] args) {
		org.junit.runner.Result result = new JUnitCore().run(Screens.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		int failures = result.getFailureCount();
		System.exit(failures == 0 ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screens {
		@Test
		public void start() throws Exception {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.ralradex");
			Activity start = Robolectric.buildActivity(StartLoadData.class, launch).setup().get();
			show(start, "start");
			start.findViewById(R.id.btn_start).performClick();
			Intent next = shadowOf(start).getNextStartedActivity();
			show(Robolectric.buildActivity(MainTTSPlaySMS_PHONE.class, next).setup().get(), "main");
		}

		private void show(Activity activity, String name) throws Exception {
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView());
			View root = activity.getWindow().getDecorView();
			// setup has already laid the window out; createBitmap throws on a zero width or
			// height, so an unmeasured decor view would fail here.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The path is relative to the working directory, so target/ must exist there;
			// try-with-resources closes the file even if compress throws.
			try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}

		private void print(View view) {
			// A hidden view is skipped along with all its children, so text inside a hidden layout
			// is never printed.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Text views with empty text are left out.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println("  " + ((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
