/*
 * Parses an XML stream into two lists with a SAX handler. rvData gets, for each x, its id, then
 * one summary string per l, then a "-" marker. rvPriceData gets only one price string per l, with
 * no ids or markers, so indexes in the two lists do not line up. Each l's strings are reset at its
 * start and stored at its end. Child texts are appended in document order. get clears both lists
 * first, and clears them again if parsing throws.
 */
package peldenex.jpvrbas.app;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class XMLparserRV extends DefaultHandler {

	private String rvContent;
	private String priceContent;

	private String currTagVal = "";

	ArrayList<String> rvData = new ArrayList<String>();
	ArrayList<String> rvPriceData = new ArrayList<String>();

	public XMLparserRV() {
	};

	public void get(InputStream xmlStream) {
		try {
			rvData.clear();
			rvPriceData.clear();

			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			myXMLReader.setContentHandler(this);
			myXMLReader.parse(new InputSource(xmlStream));
		} catch (Exception e) {
			rvData.clear();
			rvPriceData.clear();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		currTagVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// elementi razdvajamo sa "/"
		if (localName.equalsIgnoreCase("t")) {
			// The t and p texts go into both strings. The i, r, s, n and k texts go only into the
			// summary.
			rvContent += currTagVal + "/";
			priceContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("i")) {
			rvContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("p")) {
			rvContent += currTagVal + "/";
			priceContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("r")) {
			rvContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("s")) {
			rvContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("n")) {
			rvContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("k")) {
			rvContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("c")) {
			// The summary keeps only the part of c before the first '#' and adds no "/" after it,
			// while the price string keeps the whole c text followed by "/".
			rvContent += currTagVal.split(Pattern.quote("#"))[0];
			priceContent += currTagVal + "/";
		}

		// cijene
		else if (localName.equalsIgnoreCase("c0")) {
			priceContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("c1")) {
			priceContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("c2")) {
			priceContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("c3")) {
			// c3 is appended without a trailing "/". For example, t "A", p "B", c "5#x", c0 "1"
			// and c3 "4" give the price string "A/B/5#x/1/4".
			priceContent += currTagVal;
		}

		if (localName.equalsIgnoreCase("l")) {
			rvData.add(rvContent);
			rvPriceData.add(priceContent);
		}

		if (localName.equalsIgnoreCase("x")) {
			rvData.add("-");
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currTagVal = "";

		if (localName.equalsIgnoreCase("x")) {
			// The id is added at the start of x, so it precedes that x's line entries, and the "-"
			// added at x's end closes the group.
			rvData.add(attributes.getValue("id"));
		}

		if (localName.equalsIgnoreCase("l")) {
			rvContent = "";
			priceContent = "";
		}
	}

}
