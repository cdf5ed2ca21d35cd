/*
 * Reads typed values and sub-objects out of a DOM element by tag name, for use by the entity
 * loaders. Every getter follows one rule: no matching descendant gives the default or null,
 * exactly one match is parsed, and two or more throw an Exception naming the parent element.
 * Vector, sprite and body sub-elements are passed whole to CVector2.loadEVector2,
 * CSprite.loadESprite and CBody.loadEBody, which read the content of those elements.
 */
package com.elrolix.game.funnyhockey.entity;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlHelper {
	/**
	 * getElementsByTagName searches all descendants, not only direct children, so a tag nested
	 * deeper inside a child element also counts toward the one-match rule. The single match must
	 * have a text child holding a decimal integer; Integer.parseInt throws NumberFormatException
	 * otherwise, for example on "3.5".
	 */
	public static int getIntNodeValue(Element element, String tagName, int defaultValue) throws Exception {
		int returnValue = defaultValue;
		if (element.getElementsByTagName(tagName).getLength() != 0) {
			if (element.getElementsByTagName(tagName).getLength() != 1)
				throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
			returnValue = Integer.parseInt(element.getElementsByTagName(tagName).item(0).getFirstChild().getNodeValue());
		}
		return returnValue;
	}
	/**
	 * Same rule as getIntNodeValue; Float.parseFloat accepts surrounding whitespace and forms such
	 * as "2", "2.5" or "1e3".
	 */
	public static float getFloatNodeValue(Element element, String tagName, float defaultValue) throws Exception {
		float returnValue = defaultValue;
		if (element.getElementsByTagName(tagName).getLength() != 0) {
			if (element.getElementsByTagName(tagName).getLength() != 1)
				throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
			returnValue = Float.parseFloat(element.getElementsByTagName(tagName).item(0).getFirstChild().getNodeValue());
		}
		return returnValue;
	}
	/**
	 * Boolean.parseBoolean never throws: only "true" in any letter case gives true, so "yes", "1"
	 * or " true" with padding all give false.
	 */
	public static boolean getBooleanNodeValue(Element element, String tagName, boolean defaultValue) throws Exception {
		boolean returnValue = defaultValue;
		if (element.getElementsByTagName(tagName).getLength() != 0) {
			if (element.getElementsByTagName(tagName).getLength() != 1)
				throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
			returnValue = Boolean.parseBoolean(element.getElementsByTagName(tagName).item(0).getFirstChild().getNodeValue());
		}
		return returnValue;
	}
	public static String getStringNodeValue(Element element, String tagName, String defaultValue) throws Exception {
		String returnValue = defaultValue;
		if (element.getElementsByTagName(tagName).getLength() == 0) {
			return returnValue;
		}
		else if (element.getElementsByTagName(tagName).getLength() != 1)
			throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
		else {
			// Unlike the numeric getters, the text is trimmed here, so a value of " ice " is
			// returned as "ice".
			returnValue = element.getElementsByTagName(tagName).item(0).getFirstChild().getNodeValue().trim();
			return returnValue;
		}
	}	
	public static EVector2 getEVector2(Element element, String tagName, EVector2 defaultValue) throws Exception {
		EVector2 returnValue = defaultValue;
		if (element.getElementsByTagName(tagName).getLength() == 0) {
			return returnValue;
		}
		else if (element.getElementsByTagName(tagName).getLength() != 1)
			throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
		else {
			returnValue = CVector2.loadEVector2((Element)element.getElementsByTagName(tagName).item(0));
			return returnValue;
		}
	}
	/**
	 * Returns null when the tag is absent. Otherwise each Vertex descendant of the single match
	 * becomes one array entry, in document order. A match with no Vertex gives an empty array, not
	 * null.
	 */
	public static EVector2[] getEVector2Array(Element element, String tagName) throws Exception {
		EVector2[] returnValue = null;
		if (element.getElementsByTagName(tagName).getLength() == 0) {
			return returnValue;
		}
		else if (element.getElementsByTagName(tagName).getLength() != 1)
			throw new Exception("There are more than one node in element\"" + element.getNodeName() + "\".");
		else {
			NodeList nodes = element.getElementsByTagName(tagName);
			if (nodes != null && nodes.getLength() > 0) {
				Element e = (Element)nodes.item(0);
				NodeList vertexList = e.getElementsByTagName("Vertex");
				int eleCount = vertexList.getLength();
				returnValue = new EVector2[eleCount];
				for (int i=0; i<eleCount; ++i) {
					returnValue[i] = CVector2.loadEVector2((Element)vertexList.item(i));
				}
				return returnValue;
			} else {
				return null;
			}
		}
	}
	/**
	 * Returns the single matching descendant itself, so callers can read it further, or null when
	 * there is none.
	 */
	public static Element getElement(Element e, String tagName) throws Exception {
		if (e.getElementsByTagName(tagName).getLength() == 0) {
			return null;
		}
		else if (e.getElementsByTagName(tagName).getLength() != 1) 
			throw new Exception("There are more than one node in element\"" + e.getNodeName() + "\".");
		else {
			return (Element)e.getElementsByTagName(tagName).item(0);
		}
	}
	/**
	 * Absence gives null rather than a default; the matched element is parsed by
	 * CSprite.loadESprite.
	 */
	public static ESprite getESprite(Element e, String tagName) throws Exception {
		if (e.getElementsByTagName(tagName).getLength() == 0) {
			return null;
		} else if (e.getElementsByTagName(tagName).getLength() != 1) {
			throw new Exception("There are more than one node in element\"" + e.getNodeName() + "\".");
		} else {
			return CSprite.loadESprite((Element)e.getElementsByTagName(tagName).item(0));
		}
	}
	/**
	 * Same lookup as getESprite, with the matched element parsed by CBody.loadEBody.
	 */
	public static EBody getEBody(Element e, String tagName) throws Exception {
		if (e.getElementsByTagName(tagName).getLength() == 0) {
			return null;
		} else if (e.getElementsByTagName(tagName).getLength() != 1) {
			throw new Exception("There are more than one node in element\"" + e.getNodeName() + "\".");
		} else {
			return CBody.loadEBody((Element)e.getElementsByTagName(tagName).item(0));
		}
	}
}
