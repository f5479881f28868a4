/*
 * Lists a monthly-ticket row field by field, each under a label. The labels come from a
 * shared-preferences store whose name travels as the extra's last "/" field.
 */
package peldenex.jpvrbas.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * A monthly ticket's prices. The "all" extra is the row as XMLparserMK builds it, then the store's
 * name as the last "/" field. The store's "menu" holds the labels of the row's fields, a comma
 * list: each field shows after the label at its position, or alone where there is none.
 */
public class pricelistmonth extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);

		String[] all = getIntent().getStringExtra("all").split(Pattern.quote("/"));
		String[] menu = getSharedPreferences(all[all.length - 1], 0).getString("menu", "").split(Pattern.quote(","));

		String content = "";
		// The loop stops before the last field, so the store name itself is never shown. With menu
		// "Relacija,Radnička" and extra "Vrbas - Kucura/2900/2200/mk1", fields 0 and 1 get labels
		// and 2200 shows bare.
		for (int i = 0; i < all.length - 1; i++) {
			String label = (i < menu.length && !menu[i].equals("")) ? "<b>" + menu[i] + ":</b> " : "";
			content += label + all[i] + "<br />";
		}

		((TextView) findViewById(R.id.txtTitle)).setText(Html.fromHtml("<strong>" + all[0] + "</strong>"));
		((TextView) findViewById(R.id.txtContent)).setText(Html.fromHtml(content));
	}
}
