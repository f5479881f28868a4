/*
 * Tests Index under Robolectric through Host, which launches it either offline or online against
 * the local data server. The tests cover the stores that the bundled XML fills, how an update
 * changes them and starts logFile, a failed download keeping the old file list, and back asking
 * before finishing. Stores written during a test stay for its later launches.
 */
package peldenex.jpvrbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Index: first launch, the update from the data server, and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

	@Test
	public void firstLaunchSeedsStoresFromBundledXml() throws Exception {
		Index index = Host.launchIndex();
		SharedPreferences main = index.getSharedPreferences("main", 0);
		assertEquals("1", main.getString("rvid", null));
		// Offline, only the bundled files are read, so every file's number stands at 1.
		assertEquals("1,main.xml,1,rv.xml,1,mk.xml,1,ta.xml,1,log.txt", main.getString("files", null));
		assertEquals("Vrbas - Novi Sad/Ekspres/Kula/05:30,07:00,09:15,14:30,18:45/07:00,14:30/14:30/Ne saobraća praznicima./420,650",
				index.getSharedPreferences("rv1", 0).getString("0", null));
		assertEquals("Vrbas - Novi Sad/Kula/420,650#800/420/650/6800/5100", index.getSharedPreferences("ce", 0).getString("0", null));
		assertEquals("Relacija,Radnička,Đačka,Penzionerska", index.getSharedPreferences("mk1", 0).getString("menu", null));
		assertEquals("Vrbas - Kucura/2900/2200/1900", index.getSharedPreferences("mk1", 0).getString("1", null));
		assertEquals("0,Grčka,2,Turska,3", index.getSharedPreferences("ta1_c", 0).getString("0", null));
		assertEquals(3, index.getSharedPreferences("ta1", 0).getAll().size());
		// An offline launch must show this toast and start no other screen.
		assertEquals("Nema konekcije prema intenetu", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	@Test
	public void updateSavesChangedFilesAndShowsLog() throws Exception {
		DataServer.start();
		// DataServer must be up first, and the launch returns only once the update task has
		// finished.
		Index index = Host.launchIndexOnline();

		// The list alternates a number and a file name. After the update, main.xml, rv.xml and
		// log.txt go to 2, while mk.xml and ta.xml stay at 1.
		assertEquals("2,main.xml,2,rv.xml,1,mk.xml,1,ta.xml,2,log.txt", index.getSharedPreferences("main", 0).getString("files", null));
		assertEquals("Vrbas - Sombor/Nova linija/Kula, Crvenka/08:10,16:40/08:10///560", index.getSharedPreferences("rv1", 0).getString("2", null));
		assertEquals("Vrbas - Sombor/Kula, Crvenka/560/560/900/7400/5600", index.getSharedPreferences("ce", 0).getString("2", null));

		// The update must start logFile, and its OK button must finish it.
		logFile log = Host.follow(index, logFile.class);
		assertEquals("Novi red vožnje", ((TextView) log.findViewById(R.id.logfileTitle)).getText().toString());
		assertEquals("Uvedena je nova linija Vrbas - Sombor.", ((TextView) log.findViewById(R.id.logfileContent)).getText().toString().trim());
		log.findViewById(R.id.buttonLogFileOK).performClick();
		assertTrue(log.isFinishing());
	}

	@Test
	public void failedDownloadSavesNothingUntilTheNextLaunch() throws Exception {
		DataServer.start();
		Index index = Host.launchIndex();
		// the server has no main.xml under this folder
		index.getSharedPreferences("main", 0).edit().putString("link", "http://127.0.0.1:" + DataServer.PORT + "/ponude/").commit();
		Index again = Host.launchIndexOnline();

		// The download failed, so files must keep the bundled numbers and logFile must not start.
		assertEquals("1,main.xml,1,rv.xml,1,mk.xml,1,ta.xml,1,log.txt", again.getSharedPreferences("main", 0).getString("files", null));
		assertNull(shadowOf(again).getNextStartedActivity());

		// once the server answers, the next launch updates
		again.getSharedPreferences("main", 0).edit().putString("link", "http://127.0.0.1:" + DataServer.PORT + "/").commit();
		Index third = Host.launchIndexOnline();
		// This is the same list as a direct update, so the failed attempt left nothing that blocks
		// the next one.
		assertEquals("2,main.xml,2,rv.xml,1,mk.xml,1,ta.xml,2,log.txt", third.getSharedPreferences("main", 0).getString("files", null));
	}

	@Test
	public void deleteListRemovesStoresInsideSharedPrefsOnly() throws Exception {
		Index index = Host.launchIndex();
		index.xmlMain = new XMLparserMAIN();
		// The a1 entry names rv2 and a relative path that, taken from the shared_prefs folder,
		// would reach files/keep.xml.
		index.xmlMain.get(new ByteArrayInputStream(("<main><a0>http://x/,1,1</a0><a1>rv2,../files/keep</a1><a2>a,rv1,1,1</a2><a3>b,ta1,1,1</a3>"
				+ "<a4>1,main.xml</a4></main>").getBytes("UTF-8")));
		File keep = new File(index.getFilesDir(), "keep.xml");
		keep.createNewFile();

		// This is called directly on the parsed document, with no download. rv2 must be emptied,
		// rv1 must keep its data and keep.xml must stay in place.
		index.saveMainXmlValue();
		assertTrue(index.getSharedPreferences("rv2", 0).getAll().isEmpty());
		assertFalse(index.getSharedPreferences("rv1", 0).getAll().isEmpty());
		assertTrue(keep.exists());
	}

	@Test
	public void backAsksBeforeClosing() throws Exception {
		Index index = Host.launchIndex();
		// The first dialog is answered No and must close with Index still running; the second is
		// answered Yes and Index must finish.
		index.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Da li želite da zatvorite aplikaciju ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the work posted by the button click run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(index.isFinishing());

		index.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(index.isFinishing());
	}
}
