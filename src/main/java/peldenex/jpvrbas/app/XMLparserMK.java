/*
 * Flattens an XML stream into the single list mkData with a SAX handler, in document order. Each
 * mk element adds its id attribute, and each m or i element adds its text. Each x element adds one
 * string built from its l and c children. Consumers must therefore know the element sequence to
 * read the list back. Any parse exception leaves mkData empty.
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

public class XMLparserMK extends DefaultHandler {

	private String mkContent;

	private String currTagVal = "";

	ArrayList<String> mkData = new ArrayList<String>();

	public XMLparserMK() {
	};

	public void get(InputStream xmlStream) {
		try {
			mkData.clear();

			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			myXMLReader.setContentHandler(this);
			myXMLReader.parse(new InputSource(xmlStream));
		} catch (Exception e) {
			mkData.clear();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		currTagVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// This is a separate if, but because the names differ, at most one of these branches adds
		// for a given element.
		if (localName.equalsIgnoreCase("m")) {
			mkData.add(currTagVal);
		}

		if (localName.equalsIgnoreCase("i")) {
			mkData.add(currTagVal);
		} else if (localName.equalsIgnoreCase("l")) {
			// Each l text is followed by "/" and c text is appended bare. For example, l "a", l
			// "b", c "z" inside one x give "a/b/z".
			mkContent += currTagVal + "/";
		} else if (localName.equalsIgnoreCase("c")) {
			mkContent += currTagVal;
		}

		if (localName.equalsIgnoreCase("x")) {
			mkData.add(mkContent);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currTagVal = "";

		if (localName.equalsIgnoreCase("mk")) {
			// Attributes.getValue returns null when id is absent, and that null is added to the
			// list as an entry.
			mkData.add(attributes.getValue("id"));
		}

		if (localName.equalsIgnoreCase("x")) {
			// Each x starts with empty content, so texts from one x never carry into the next.
			mkContent = "";
		}
	}
}
