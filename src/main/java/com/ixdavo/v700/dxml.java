/*
 * Wraps a DOM document for request and reply bodies. Paths are walked element by element, setters
 * create what is missing, getters never create, and toString writes the tree without an xml
 * declaration.
 */
package com.ixdavo.v700;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * An xml document whose elements are addressed by paths such as /params/data/params/elev. The
 * first part of a path is the root element.
 */
public class dxml {
	private Document doc;

	public dxml() {
		doc = newDocument();
	}

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null or malformed input leaves the document empty.
	 */
	public void parse(String xml) {
		// The document is reset before parsing, so a failed parse cannot leave the previous
		// content behind.
		doc = newDocument();
		if(xml == null) return;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the element at path, creating the missing ones when create is set, else null.
	 */
	private Element find(String path, boolean create) {
		// Empty segments are skipped, so /params/zone, params/zone and //params/zone all reach the
		// same element.
		Node node = doc;
		for(String name : path.split("/")) {
			if(name.length() == 0) continue;
			Node child = node.getFirstChild();
			while(child != null && !(child instanceof Element && name.equals(child.getNodeName()))) child = child.getNextSibling();
			if(child == null) {
				// a document holds one root only
				if(!create || (node == doc && doc.getDocumentElement() != null)) return null;
				child = node.appendChild(doc.createElement(name));
			}
			node = child;
		}
		// A path with no names ends on the document itself, which is not an element, so null comes
		// back.
		return node instanceof Element ? (Element) node : null;
	}

	public void setText(String path, String value) {
		Element e = find(path, true);
		// This replaces all content of the element. Once /params exists, a path under another root
		// returns null and the value is dropped.
		if(e != null) e.setTextContent(value);
	}

	public void setInt(String path, int value) {
		setText(path, String.valueOf(value));
	}

	public String getText(String path) {
		Element e = find(path, false);
		return e == null ? null : e.getTextContent();
	}

	public int getInt(String path, int def) {
		try {
			// A missing element gives null, whose trim throws and is caught, so absent and
			// non-numeric text both return def.
			return Integer.parseInt(getText(path).trim());
		} catch (Exception e) {
			return def;
		}
	}

	@Override
	public String toString() {
		// An empty document prints as an empty string. Zone 2 and state 1, for example, print as
		// <params><zone>2</zone><state>1</state></params>.
		if(doc.getDocumentElement() == null) return "";
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
