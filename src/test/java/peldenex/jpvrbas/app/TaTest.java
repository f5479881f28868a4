/*
 * Tests the travel-agency half. Each test launches Index offline, enters TA_0_Index through the ta
 * button, and checks the country list, a country's offers, an offer's page and the contact entry.
 * Images come from the local data server in the test that starts it. The last test edits the
 * stores to reach the four-part taid case and the clearing of the image cache on destroy.
 */
package peldenex.jpvrbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ta half: TA_0_Index, a country's offers and an offer's page. */
@RunWith(RobolectricTestRunner.class)
public class TaTest {

	Index index;

	@Before
	public void launch() {
		index = Host.launchIndex();
	}

	TA_0_Index openTa() throws Exception {
		index.findViewById(R.id.btn_ta).performClick();
		return Host.follow(index, TA_0_Index.class);
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtTaTitle)).getText().toString();
	}

	@Test
	public void opensOnTaidWithCountriesAndMenuOpensContact() throws Exception {
		TA_0_Index ta = openTa();
		assertEquals("Letovanja 2027", title(ta));
		// Each country row shows its number of offers in parentheses.
		assertEquals("Grčka (2)", Host.row(ta, 0));
		assertEquals("Turska (1)", Host.row(ta, 1));

		Host.pick(ta, "Kontakt");
		rvSendEmail contact = Host.follow(ta, rvSendEmail.class);
		assertEquals("Turistička Agencija 021 555 0101", ((TextView) contact.findViewById(R.id.txtContent)).getText().toString());
	}

	@Test
	public void countryListsItsCurrentOffersWithImages() throws Exception {
		DataServer.start();
		TA_0_Index ta = openTa();
		Host.tap(ta, 0);
		TA_1_listView offers = Host.follow(ta, TA_1_listView.class);
		assertEquals("Letovanja 2027 - Grčka", title(offers));
		// the first date still to come picks the nights and the price; a star count shows its image
		assertEquals("Paralija | Grčka|Hotel Olimp|01.07. - 10 noćenja - Bus|52000 din.", Host.row(offers, 0));
		assertEquals("Solun | Grčka|Vila Mare|2 noćenja - Lični, Bus|18000 din.", Host.row(offers, 1));

		ListView list = (ListView) offers.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageStar).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.imageStar).getVisibility());
		ImageView image = (ImageView) row.findViewById(R.id.image);
		// The image is fetched off the main thread and set through the main looper, so waitFor
		// idles until the drawable arrives.
		Host.waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void offerOpensItsPageTitledWithCityAndHotel() throws Exception {
		TA_0_Index ta = openTa();
		Host.tap(ta, 1);
		// Row 1 of the country list is Turska, whose first offer opens here.
		TA_1_listView offers = Host.follow(ta, TA_1_listView.class);
		Host.tap(offers, 0);
		TA_2_webView page = Host.follow(offers, TA_2_webView.class);
		assertEquals("Antalija - Hotel Sun", title(page));
		assertEquals("http://127.0.0.1:8765/ponude/ponuda3.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void fourPartTaidListsOffersAndLeavingClearsImages() throws Exception {
		// With this taid, the first screen must list offers directly rather than countries.
		index.getSharedPreferences("main", 0).edit().putString("taid", "1#1#1#4").commit();
		// an offer with no dates yet lists nothing
		index.getSharedPreferences("ta1", 0).edit().putString("3", "#Turistička Agencija#Grčka#Solun#Vila Mare#1#7#20000 din.#http://x#http://y").commit();
		index.findViewById(R.id.btn_ta).performClick();
		// The controller is kept so that the activity can later be taken through pause, stop and
		// destroy.
		ActivityController<TA_0_Index> controller = Robolectric.buildActivity(TA_0_Index.class, shadowOf(index).getNextStartedActivity()).setup();
		TA_0_Index ta = controller.get();
		// Only two rows: the record written above adds none.
		assertEquals(2, ((ListView) ta.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Antalija | Turska|Hotel Sun|20.07. - 1 noćenje - Avion|98000 din.", Host.row(ta, 1));

		Host.tap(ta, 1);
		assertEquals("Antalija - Hotel Sun", title(Host.follow(ta, TA_2_webView.class)));

		// An entry put into the shared memory cache must be gone after destroy, so leaving the
		// screen empties the cache.
		MemoryCache images = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache();
		images.put("x", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		controller.pause().stop().destroy();
		assertNull(images.get("x"));
	}
}
