/*
 * Helpers that drive Robolectric's simulated device: they set the network state Index reads,
 * launch Index and follow the screens it starts, work popup menus and list rows, and pump the main
 * looper. The end of Index's online update is judged by the count of tasks AsyncTask's shared pool
 * has completed. That count is read before a launch, and waitFor polls until it rises.
 */
package peldenex.jpvrbas.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;

/** What the device does for the tests: the network, launching activities and the main loop. */
class Host {

	static void offline() {
		// A null active network makes the app see no connection.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	static void online() {
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Launches Index as the launcher does, offline, so that only the bundled data is used. */
	static Index launchIndex() {
		offline();
		return Robolectric.buildActivity(Index.class).setup().get();
	}

	/** Launches Index online and waits for its update task to finish. */
	static Index launchIndexOnline() throws InterruptedException {
		online();
		// The count is taken before setup, so the task this launch starts is the one that raises
		// it.
		long before = tasksDone();
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		waitFor(() -> tasksDone() > before);
		return index;
	}

	/** Starts the activity that from asked for, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once. It throws when nothing was started or another class was.
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) throw new AssertionError("not started: " + type.getSimpleName() + ", but " + next);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Opens the popup menu with the search button and picks the entry with that title. */
	static void pick(Activity screen, String title) {
		screen.findViewById(R.id.btn_search).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		for (int i = 0; i < popup.getMenu().size(); i++) {
			MenuItem item = popup.getMenu().getItem(i);
			if (item.getTitle().toString().equals(title)) {
				// The listener is called directly, as a tap on the entry would call it.
				shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** The visible text of a list's row, its TextViews joined by "|". */
	static String row(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Each call builds a fresh row view with no view to reuse, so it shows the adapter's
		// current data.
		return text(list.getAdapter().getView(position, null, list));
	}

	/**
	 * Joins texts depth-first. A view that is not VISIBLE gives nothing, which hides its whole
	 * subtree; a TextView gives its text, and a group gives its children's non-empty texts joined
	 * by "|".
	 */
	static String text(View view) {
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		if (!(view instanceof ViewGroup)) return "";
		String all = "";
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			String part = text(((ViewGroup) view).getChildAt(i));
			if (!part.equals("")) all += (all.equals("") ? "" : "|") + part;
		}
		return all;
	}

	/** Taps a list's row. */
	static void tap(Activity screen, int position) {
		shadowOf((ListView) screen.findViewById(R.id.list)).performItemClick(position);
	}

	/** Runs the main loop until done holds, for work that background threads hand back to it. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so
		// that work posted back from background threads runs.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
		// A last idle runs whatever the finishing work posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Tasks that AsyncTask's pool has finished so far. */
	static long tasksDone() {
		return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCompletedTaskCount();
	}
}
