/*
 * Checks two parser rules on small UTF-8 documents in memory: countries are numbered per store,
 * and nothing is kept from a broken document.
 */
package peldenex.jpvrbas.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

/** Rules of the XML parsers that the first launch and the update rest on. */
public class ParserTest {

	static ByteArrayInputStream xml(String text) throws Exception {
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	static String offer(String country) {
		return "<l><a0>01.01.2099.</a0><a1>A</a1><a2>" + country + "</a2><a3>C</a3><a4>H</a4><a5>1</a5><a6>7</a6><a7>P</a7><a8>I</a8><a9>U</a9></l>";
	}

	@Test
	public void countryIndexStartsAnewInEachStore() throws Exception {
		XMLparserTA ta = new XMLparserTA();
		ta.get(xml("<ta><x id=\"ta1\">" + offer("Italija") + offer("Grčka") + "</x><x id=\"ta2\">" + offer("Grčka") + offer("Turska") + "</x></ta>"));
		// Each store gives its id plus "_c", then its countries numbered from 0 and closed by
		// their count, then "-". So Grčka is 1 in ta1 but 0 in ta2.
		assertEquals(Arrays.asList("ta1_c", "0,Italija,1,Grčka,2", "-", "ta2_c", "0,Grčka,1,Turska,2", "-"), ta.taCountryData);
	}

	@Test
	public void brokenDocumentGivesNothing() throws Exception {
		XMLparserMAIN main = new XMLparserMAIN();
		main.get(xml("<main><a0>http://x/,1,2</a0><a1></a1><a2>a,b,1,1"));
		// The document ends in the middle of an element, and mainData must stay empty.
		assertTrue(main.mainData.isEmpty());
	}
}
