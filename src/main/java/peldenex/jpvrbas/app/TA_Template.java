/*
 * Turns offer records stored in a SharedPreferences file into TA_MessageDetails objects, one per
 * record that still has a future date. Each record is a '#'-separated string. Field 0 holds
 * comma-separated dates, optionally preceded by a title and '*'. Fields 1 to 4 are agency,
 * country, city and hotel. Fields 5 to 7 are transport codes, nights per date and prices per date,
 * field 8 is an image base address and field 9 is a full-text address.
 */
package peldenex.jpvrbas.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class TA_Template {
	Context context;

	TA_Template(Context c) {
		context = c;
	}

	public ArrayList<TA_MessageDetails> list(String db, int posStart, int posStop) {
		TA_MessageDetails offer;
		ArrayList<TA_MessageDetails> offers = new ArrayList<TA_MessageDetails>();
		String[] fields;
		String[] titleAndDates;
		String[] values;
		String[] dates;

		Date now = new Date();
		Date offerDate = null;
		// The pattern expects day, month and four-digit year, each followed by a dot, including a
		// trailing dot after the year.
		SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy.");
		String record;
		int i, k;
		boolean withTitle;

		SharedPreferences prefs = context.getSharedPreferences(db, Context.MODE_PRIVATE);

		// A stop of -1 means read up to key 999.
		if (posStop == -1)
			posStop = 1000;

		for (i = posStart; i < posStop; i++) {
			record = prefs.getString(String.valueOf(i), null);
			// Reading ends at the first missing key, so records must be stored under consecutive
			// numeric keys.
			if (record == null)
				break;

			k = 0;
			withTitle = false;

			fields = record.split(Pattern.quote("#"));
			titleAndDates = fields[0].split(Pattern.quote("*"));
			// Only a field 0 with exactly one '*' counts as titled, and then the title part is
			// ignored apart from changing the intro format.
			if (titleAndDates.length == 2) {
				dates = titleAndDates[1].split(Pattern.quote(","));
				withTitle = true;
			} else {
				dates = fields[0].split(Pattern.quote(","));
			}

			// the first offer date that is still in the future is used
			for (String date : dates) {
				try {
					offerDate = fmt.parse(date);
				} catch (ParseException e) {
					offerDate = null;
				}

				// The parsed date is midnight at the start of that day, and before() is strict, so
				// an offer dated today is already treated as past.
				if (offerDate != null && now.before(offerDate)) {
					offer = new TA_MessageDetails();
					String[] parts = date.split(Pattern.quote("."));
					offer.setAgency(fields[1]);
					offer.setCountry(fields[2]);
					offer.setCity(fields[3]);
					offer.setHotel(fields[4]);

					values = fields[5].split(Pattern.quote(","));

					String intro = "";
					for (String transport : values) {
						// Code "0" becomes "Lični", "1" becomes "Bus", and anything else becomes
						// "Avion". For example, "0,2" gives "Lični, Avion".
						intro += ((intro.equals("") ? "" : ", ") + (transport.equals("0") ? "Lični" : transport.equals("1") ? "Bus" : "Avion"));
					}

					values = fields[6].split(Pattern.quote(","));

					// k is the position of the chosen date, so nights and price come from the same
					// position. For the third date with nights "2,3,4", values[2]="4" gives "4
					// noćenja - ". Only "1" takes the singular form.
					if (withTitle)
						intro = values[k] + (values[k].equals("1") ? " noćenje - " : " noćenja - ") + intro;
					else
						intro = parts[0] + "." + parts[1] + ". - " + values[k] + (values[k].equals("1") ? " noćenje - " : " noćenja - ") + intro;

					offer.setIntroText(intro);

					offer.setPrice(fields[7].split(Pattern.quote(","))[k]);
					offer.setUrlImage(fields[8] + "/0.jpg");
					offer.setUrlFullText(fields[9]);

					offers.add(offer);
					// Each record yields at most one offer, and a record whose dates are all past
					// or unparsable yields none.
					break;
				}

				// k also advances past unparsable dates, which keeps it aligned with the nights
				// and price lists.
				k++;
			}
		}

		return offers;
	}
}
