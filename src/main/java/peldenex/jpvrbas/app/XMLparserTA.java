/*
 * Parses an XML stream with a SAX handler into taData, which holds one '#'-joined string per l
 * element, and taCountryData, which holds an index of where the country changes. Each x adds its
 * id to taData and its id plus "_c" to taCountryData. It then adds its lines, and at its end a "-"
 * marker in taData. At the same point it adds the country index string and a "-" to taCountryData.
 * lineIndex counts l elements within the current x and is reset when x starts.
 */
package peldenex.jpvrbas.app;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XMLparserTA extends DefaultHandler {

	private String taContent;
	private String taContentC;
	private String lastCountry;

	private String currTagVal = "";
	private int lineIndex = 0;

	ArrayList<String> taData = new ArrayList<String>();
	ArrayList<String> taCountryData = new ArrayList<String>();

	public XMLparserTA() {
	};

	public void get(InputStream xmlStream) {
		try {
			taData.clear();
			taCountryData.clear();

			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			myXMLReader.setContentHandler(this);
			myXMLReader.parse(new InputSource(xmlStream));
		} catch (Exception e) {
		    taData.clear();
            taCountryData.clear();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		currTagVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// elementi razdvajamo sa "#"
		if (localName.equalsIgnoreCase("a2")) {
			// An a2 text is always prefixed with '#'. It is also recorded as a new country only
			// when it differs, ignoring case, from the previous line's country.
			taContent += "#" + currTagVal;

			// lastCountry starts as null and equalsIgnoreCase(null) is false, so the first country
			// of each x is always recorded.
			if (!currTagVal.equalsIgnoreCase(lastCountry)) {
				// Pairs are "line,country". For example, lines with countries A, A, B give
				// "0,A,2,B", and the x end appends the total, giving "0,A,2,B,3".
				taContentC += (taContentC.equals("") ? "" : ",") + lineIndex + "," + currTagVal;
				lastCountry = currTagVal;
			}
		} else {
			// Every other element, including l itself, appends its current text, with '#' added
			// only when taContent is not empty.
			taContent += (taContent.equals("") ? "" : "#") + currTagVal;
		}

		if (localName.equalsIgnoreCase("l")) {
			taData.add(taContent);
			lineIndex++;
		}

		if (localName.equalsIgnoreCase("x")) {
			taData.add("-");
			taCountryData.add(taContentC + "," + lineIndex);
			taCountryData.add("-");
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currTagVal = "";

		if (localName.equalsIgnoreCase("x")) {
			taData.add(attributes.getValue("id"));
			taCountryData.add(attributes.getValue("id") + "_c");

			taContentC = "";
			lastCountry = null;
			lineIndex = 0;
		}

		if (localName.equalsIgnoreCase("l")) {
			taContent = "";
		}
	}

}
