/*
 * Collects, in document order, the text of every a0 to a4 element into mainData using a SAX
 * callback handler. get empties the list, then parses the stream with this object as the handler.
 * Any exception empties the list again, so a failed parse never leaves partial results. Text
 * builds up in currTagVal between callbacks, and each element start resets it.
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

public class XMLparserMAIN extends DefaultHandler {

	private String currTagVal = "";
	public ArrayList<String> mainData = new ArrayList<String>();

	public XMLparserMAIN() {
	};

	public void get(InputStream xmlStream) {
		try {
			mainData.clear();

			SAXParserFactory mySAXParserFactory = SAXParserFactory.newInstance();
			// With namespace awareness on, the parser fills localName, which endElement matches
			// against. Without it, localName can be empty and nothing would be collected.
			mySAXParserFactory.setNamespaceAware(true);
			SAXParser mySAXParser = mySAXParserFactory.newSAXParser();
			XMLReader myXMLReader = mySAXParser.getXMLReader();
			myXMLReader.setContentHandler(this);
			myXMLReader.parse(new InputSource(xmlStream));
		} catch (Exception e) {
			mainData.clear();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// The parser may deliver one text node in several chunks, so the chunks are appended
		// rather than replacing the value.
		currTagVal += new String(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Names match case-insensitively. Because a child's start resets the buffer, a parent
		// element keeps only the text after its last child begins.
		if (localName.equalsIgnoreCase("a0")) {
			mainData.add(currTagVal);
		} else if (localName.equalsIgnoreCase("a1")) {
			mainData.add(currTagVal);
		} else if (localName.equalsIgnoreCase("a2")) {
			mainData.add(currTagVal);
		} else if (localName.equalsIgnoreCase("a3")) {
			mainData.add(currTagVal);
		} else if (localName.equalsIgnoreCase("a4")) {
			mainData.add(currTagVal);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currTagVal = "";
	}

}
