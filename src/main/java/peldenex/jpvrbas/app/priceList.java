/*
 * Shows one line's prices in the popup layout. The first "/" field is the bold title and a
 * non-empty second field follows it after a dash. Every later non-empty field gets a row of its
 * own.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * A line's prices. The "all" extra is the price record as XMLparserRV builds it: line, via, the c
 * prices whole, then c0 to c3, "/"-separated. Each price field shows on a row of its own, empty
 * ones left out.
 */
public class priceList extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		String[] all = getIntent().getStringExtra("all").split(Pattern.quote("/"));

		String title = "<strong>" + all[0] + "</strong>";
		if (all.length > 1 && !all[1].equals("")) title += " - " + all[1];

		String content = "";
		// Fields from index 2 on are the prices, so "A/B/1200#1500/1200/1900" shows three rows:
		// 1200#1500, 1200 and 1900.
		for (int i = 2; i < all.length; i++) {
			if (!all[i].equals("")) content += all[i] + "<br />";
		}

		((TextView) findViewById(R.id.txtTitle)).setText(Html.fromHtml(title));
		((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml(content));
	}
}
