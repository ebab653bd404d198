/*
 * Reads one named string-array from an XML resource file with SAX, and collects the text of each
 * of its item elements in order. The constructor runs the whole parse, so getSubBookData can be
 * called as soon as the constructor returns. The parse callbacks share subBookData, dataFetched
 * and current. Once the matching array closes, dataFetched stops further collection.
 */
package com.calridex.hadithcollectionpro.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler {

	/**
	 * Stays null until an array whose last attribute equals subBook is found, and items are
	 * collected only while it is non-null.
	 */
	private ArrayList<String> subBookData;
	private StringBuffer stringBuffer = new StringBuffer();
	private String subBook;
	private boolean dataFetched = false, current = false;

	public XMLParser(File file, String sub) throws IOException {

		dataFetched = false;
		subBookData = null;
		subBook = sub;

		// The stream is closed when the parse ends, whether or not it succeeds.
		try (InputStream inputStream = new FileInputStream(file)) {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();

			parser.parse(inputStream, this);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			// Parser failures are rethrown as IOException, so callers handle a single exception
			// type.
			throw new IOException(e.getMessage());
		} catch (SAXException e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		if (!dataFetched) {
			// Clearing the buffer at each start tag keeps whitespace between tags out of the item
			// text.
			stringBuffer.setLength(0);
			// Keeps the value of the last attribute of the element
			String attributeValue = "";
			for (int i = 0; i < attributes.getLength(); i++) {
				attributeValue = attributes.getValue(i);
			}

			if (qName.equals("string-array")) {
				// For example, sub "bukhari" matches <string-array name="bukhari">.
				if (attributeValue.equals(subBook))
					subBookData = new ArrayList<String>();
			} else if (qName.equals("item")) {
				current = true;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (!dataFetched && subBookData != null) {

			if (qName.equals("item")) {
				subBookData.add(stringBuffer.toString());
				current = false;
			} else if (qName.equals("string-array"))
				dataFetched = true;

		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (current && !dataFetched && subBookData != null)
				stringBuffer.append(ch, start, length);
	}

	/**
	 * Returns null if no array in the file matched.
	 */
	public ArrayList<String> getSubBookData() {
		return subBookData;
	}
}
