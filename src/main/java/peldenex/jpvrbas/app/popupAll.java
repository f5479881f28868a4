/*
 * Shows one line's whole timetable in the popup layout. The "/"-split record gives a bold title,
 * with the via field after a dash and the info field on a smaller second line. Each later
 * non-empty field becomes a labelled paragraph.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * A line's whole timetable. The "all" extra is the record as XMLparserRV builds it: line, info,
 * via, weekday, Saturday and Sunday times, note and prices, "/"-separated. split drops trailing
 * empty fields, so a record may be shorter; each part shows only where the record has it.
 */
public class popupAll extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		String[] all = getIntent().getStringExtra("all").split(Pattern.quote("/"));
		String[] labels = {"Radnim danom", "Subotom", "Nedeljom", "Napomena", "Cena"};

		String title = "<strong>" + all[0] + "</strong>";
		// The length is checked first because split drops trailing empty fields, so a record
		// holding only line and info yields just two elements.
		if (all.length > 2 && !all[2].equals("")) title += " - " + all[2];
		if (!all[1].equals("")) title += "<br /><small>" + all[1] + "</small>";

		String content = "";
		for (int i = 3; i < all.length; i++) {
			// Field i takes labels[i - 3], so field 3, the weekday times, gets "Radnim danom" and
			// field 7, the prices, gets "Cena". Commas gain a space, so "05:30,07:00" reads
			// "05:30, 07:00".
			if (!all[i].equals("")) content += "<b>" + labels[i - 3] + "</b><br />" + all[i].replace(",", ", ") + "<br /><br />";
		}

		((TextView) findViewById(R.id.txtTitle)).setText(Html.fromHtml(title));
		((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml(content));
	}
}
