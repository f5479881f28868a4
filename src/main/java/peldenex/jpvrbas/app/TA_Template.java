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

	/**
	 * Reads the records under keys "0", "1", ... from posStart up to posStop, exclusive, where -1
	 * means 1000. It stops at the first missing key, so keys must be contiguous.
	 */
	public ArrayList<TA_MessageDetails> list(String db, int posStart, int posStop) {
		TA_MessageDetails ta_tmp;
		ArrayList<TA_MessageDetails> ta = new ArrayList<TA_MessageDetails>();
		String[] taArray;
		String[] taArray1;
		String[] taArray2;
		String[] taArray3;

		Date now = new Date();
		Date offerDate = null;
		SimpleDateFormat fmt = new SimpleDateFormat("dd.MM.yyyy.");
		String sb;
		int i, k;
		boolean withTitle;

		SharedPreferences prefs = context.getSharedPreferences(db, Context.MODE_PRIVATE);

		if (posStop == -1)
			posStop = 1000;

		for (i = posStart; i < posStop; i++) {
			sb = prefs.getString(String.valueOf(i), null);
			if (sb == null)
				break;

			k = 0;
			withTitle = false;

			// The fields are: [0] dates or "title*dates", [1]-[4] agency, country, city, hotel,
			// [5] transport codes, [6] nights and [7] prices parallel to the dates, [8] image
			// base, [9] full-text URL.
			taArray = sb.split(Pattern.quote("#"));
			taArray1 = taArray[0].split(Pattern.quote("*"));
			if (taArray1.length == 2) {
				taArray3 = taArray1[1].split(Pattern.quote(","));
				withTitle = true;
			} else {
				taArray3 = taArray[0].split(Pattern.quote(","));
			}

			// the first offer date that is still in the future is used
			for (String item1 : taArray3) {
				try {
					offerDate = fmt.parse(item1);
				} catch (ParseException e) {
					offerDate = null;
				}

				if (offerDate != null && now.before(offerDate)) {
					ta_tmp = new TA_MessageDetails();
					String[] parts = item1.split(Pattern.quote("."));
					ta_tmp.setAgency(taArray[1]);
					ta_tmp.setCountry(taArray[2]);
					ta_tmp.setCity(taArray[3]);
					ta_tmp.setHotel(taArray[4]);

					taArray2 = taArray[5].split(Pattern.quote(","));

					String it = "";
					for (String item : taArray2) {
						it += ((it.equals("") ? "" : ", ") + (item.equals("0") ? "Lični" : item.equals("1") ? "Bus" : "Avion"));
					}

					taArray2 = taArray[6].split(Pattern.quote(","));

					// With date "dd.MM.yyyy." and nights "7" and no title, this gives "dd.MM. - 7
					// noćenja - Bus". Only "1" takes the singular.
					if (withTitle)
						it = taArray2[k] + (taArray2[k].equals("1") ? " noćenje - " : " noćenja - ") + it;
					else
						it = parts[0] + "." + parts[1] + ". - " + taArray2[k] + (taArray2[k].equals("1") ? " noćenje - " : " noćenja - ") + it;

					ta_tmp.setIntroText(it);

					ta_tmp.setPrice(taArray[7].split(Pattern.quote(","))[k]);
					ta_tmp.setUrlImage(taArray[8] + "/0.jpg");
					ta_tmp.setUrlFullText(taArray[9]);

					ta.add(ta_tmp);
					break;
				}

				// k is the date's position and picks the matching nights and price. Each record
				// yields at most one entry.
				k++;
			}
		}

		return ta;
	}
}
