/*
 * Builds Index from a MAIN/LAUNCHER intent under Robolectric. It waits for Index's start-up task
 * the way Host.launchIndexOnline does, by a rise in the completed-task count of AsyncTask's pool.
 * Native graphics mode makes the views draw real pixels into the bitmaps.
 */
package peldenex.jpvrbas.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: it starts the data server's stand-in, launches Index as a device's launcher
 * would and lets its start-up work (the update check) finish, then starts the screen that work
 * asked for, if any. For each screen it saves a PNG, target/NAME.png, and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		DataServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), Index.class);
		long before = Host.tasksDone();
		// visible() attaches the window so the views are measured and laid out; otherwise the
		// decor view would be 0 by 0 and createBitmap would throw.
		Activity screen = Robolectric.buildActivity(Index.class, launch).setup().visible().get();
		Host.waitFor(() -> Host.tasksDone() > before);
		show(screen);
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			// The class named in the intent is loaded and built with that same intent, so its
			// extras reach it.
			show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get());
		}
	}

	private static void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = "target/" + screen.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen " + screen.getClass().getSimpleName() + " (" + png + "):");
		printText(root);
	}

	private static void printText(View view) {
		// isShown also checks the ancestors, so text under a hidden group is skipped; empty
		// TextViews are not printed.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).length() > 0) System.out.println("  " + ((TextView) view).getText().toString().trim());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
		}
	}
}
