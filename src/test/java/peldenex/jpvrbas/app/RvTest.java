/*
 * Tests the timetable half. Each test launches Index offline, taps its rv button and follows into
 * MainMany. It then picks menu entries, reads list rows and follows row taps into popupAll,
 * priceList, pricelistmonth and rvSendEmail, checking the text they show. Expected strings match
 * the bundled data. The next-two-hours test writes its own records with times counted from now.
 */
package peldenex.jpvrbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rv half: MainMany's screens and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class RvTest {

	MainMany rv;

	@Before
	public void openRv() throws Exception {
		Index index = Host.launchIndex();
		index.findViewById(R.id.btn_rv).performClick();
		rv = Host.follow(index, MainMany.class);
	}

	/**
	 * MainMany and the popup screens all use txtTitle and txtContent, so these two helpers serve
	 * every screen here.
	 */
	static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString();
	}

	static String content(Activity screen) {
		return ((TextView) screen.findViewById(R.id.txtContent)).getText().toString();
	}

	@Test
	public void opensOnRvidAndMenuSwitchesScreens() throws Exception {
		assertEquals("Međugradske linije", title(rv));
		// Rows read as Host.row joins them, one TextView per part separated by "|", so the via
		// shows as " - Kula".
		assertEquals("Vrbas - Novi Sad|Ekspres| - Kula", Host.row(rv, 0));

		Host.pick(rv, "Prigradske linije");
		assertEquals("Prigradske linije", title(rv));
		assertEquals(2, ((ListView) rv.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Vrbas - Savino Selo| - Kucura", Host.row(rv, 1));

		rv.findViewById(R.id.btnLogoLink).performClick();
		Intent home = shadowOf(rv).getNextStartedActivity();
		assertEquals(Index.class.getName(), home.getComponent().getClassName());
		// The logo must go back to Index with CLEAR_TOP, which drops the screens above it.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void lineRowOpensWholeTimetable() throws Exception {
		Host.tap(rv, 0);
		popupAll line = Host.follow(rv, popupAll.class);
		// Html.fromHtml turns <br /> into a newline, so the title reads line - via with info on
		// the next line, and the timetable text shows its times with spaces after commas.
		assertEquals("Vrbas - Novi Sad - Kula\nEkspres", title(line));
		assertEquals("Radnim danom\n05:30, 07:00, 09:15, 14:30, 18:45\n\nSubotom\n07:00, 14:30\n\nNedeljom\n14:30\n\n"
				+ "Napomena\nNe saobraća praznicima.\n\nCena\n420, 650", content(line).trim());
	}

	@Test
	public void nextTwoHoursKeepsOnlyDeparturesDueSoon() throws Exception {
		// two rows of rv1, one due in 30 minutes and one in 150, on every day's field
		String soon = time(30), late = time(150);
		// The records are added after MainMany opened, so the menu pick must read them anew. Their
		// fields run line/info/via/weekday/Saturday/Sunday/empty note/price, so one time stands
		// for every day and the test holds on any weekday.
		rv.getSharedPreferences("rv1", 0).edit()
				.putString("2", "Brza/Info/Preko/" + soon + "/" + soon + "/" + soon + "//100")
				.putString("3", "Spora/Info/Preko/" + late + "/" + late + "/" + late + "//100").commit();

		Host.pick(rv, "Polasci u naredna dva sata");
		assertEquals("Polasci u naredna dva sata", title(rv));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < ((ListView) rv.findViewById(R.id.list)).getAdapter().getCount(); i++) rows.add(Host.row(rv, i));
		// A due row shows the line with its price, then the time, the info and the via; the late
		// row must not appear.
		int due = rows.indexOf("Brza (100 din.)|" + soon + "|Info| - Preko");
		assertTrue(rows.toString(), due >= 0);
		assertFalse(rows.toString(), rows.toString().contains("Spora"));

		Host.tap(rv, due);
		assertEquals("Brza - Preko\nInfo", title(Host.follow(rv, popupAll.class)));
	}

	/**
	 * Formats the clock time minutesAhead from now as HH:mm. For example, 14:05 plus 30 gives
	 * "14:35", and hours wrap past midnight, so 23:50 plus 30 gives "00:20".
	 */
	static String time(int minutesAhead) {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesAhead);
		return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
	}

	@Test
	public void priceRowOpensItsPrices() throws Exception {
		Host.pick(rv, "Cenovnik");
		assertEquals("Vrbas - Beograd| - Novi Sad", Host.row(rv, 1));
		Host.tap(rv, 1);
		priceList prices = Host.follow(rv, priceList.class);
		assertEquals("Vrbas - Beograd - Novi Sad", title(prices));
		// priceList shows every field from index 2 on, each on its own row.
		assertEquals("1200#1500\n1200\n1900", content(prices).trim());
	}

	@Test
	public void monthlyTicketRowOpensItsPricesUnderLabels() throws Exception {
		Host.pick(rv, "Mesečne karte");
		assertTrue(title(rv).endsWith("Mesečne karte se kupuju na autobuskoj stanici do 5. u mesecu."));
		Host.tap(rv, 1);
		pricelistmonth month = Host.follow(rv, pricelistmonth.class);
		assertEquals("Vrbas - Kucura", title(month));
		// The labels come from mk1's menu in order, one for each field before the store name.
		assertEquals("Relacija: Vrbas - Kucura\nRadnička: 2900\nĐačka: 2200\nPenzionerska: 1900", content(month).trim());
	}

	@Test
	public void contactSendsEmailWithTitleAsSubject() throws Exception {
		Host.pick(rv, "Kontakt");
		rvSendEmail contact = Host.follow(rv, rvSendEmail.class);
		assertEquals("Kontakt", title(contact));
		assertEquals("Prevoz Putnika 021 555 0100", content(contact));

		contact.findViewById(R.id.btnSendEmail).performClick();
		Intent mail = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The address comes from the email string resource, not from the menu entry.
		assertEquals("mailto:kontakt@example.com", mail.getDataString());
		assertEquals("Kontakt", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
