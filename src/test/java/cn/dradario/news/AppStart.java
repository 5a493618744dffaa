/*
 * Runs the app from its manifest launcher activity the way a user would and records what each
 * screen shows. start grants the runtime permissions and builds the launcher. It then advances the
 * main looper clock until the launcher starts another activity, builds that one and lets it
 * settle. show prints each screen's view tree through AppTestSupport.describe and renders its
 * decor view to a PNG under target.
 */
package cn.dradario.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: `mvn -q test -Dtest=AppStart` launches the manifest's launcher activity under
 * Robolectric with the server stand-in up, waits as a user would, and prints each screen it reaches
 * (its view tree with the texts shown), writing a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// Granted before launch so the app's permission checks pass without a prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		show(splash, "splash");

		final Intent[] next = new Intent[1];
		// Each poll moves the looper clock by 100 ms, so timers the launcher posts come due; the
		// wait gives up after 20 seconds of wall time.
		AppTestSupport.idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			SystemClock.sleep(0);
			next[0] = shadowOf(splash).getNextStartedActivity();
			return next[0] != null;
		}, 20000);
		// Reaching no second screen is printed and ends the run without failing it.
		if (next[0] == null) {
			System.out.println("The splash screen opened no other screen.");
			return;
		}
		Class<? extends Activity> nextClass = Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(nextClass, next[0]).setup().get();
		// A condition that never holds just runs the looper for two seconds, so posted work can
		// finish before the screen is captured.
		AppTestSupport.idleUntil(() -> false, 2000);
		show(main, "main");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
		System.out.print(AppTestSupport.describe(root));
		// A decor view not yet laid out has zero size, and Bitmap.createBitmap rejects zero
		// dimensions, so 480 by 800 is used instead.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file.getPath());
	}
}
