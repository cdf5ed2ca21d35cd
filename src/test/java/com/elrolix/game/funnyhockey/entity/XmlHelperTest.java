/*
 * Parses small XML strings with the JDK DOM parser and checks XmlHelper's lookups. Missing tags
 * give the default, a boolean is true only for text reading true in any case, and strings are
 * trimmed. A tag name that appears twice anywhere under the root, even nested, throws.
 */
package com.elrolix.game.funnyhockey.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/** The rules the level and item files are read by. */
public class XmlHelperTest {

	@Test
	public void missingTagsGiveTheDefaultAndOnlyTrueIsTrue() throws Exception {
		Element root = parse("<Scene><Level>3</Level><Ok>TRUE</Ok><No>yes</No><Name> Puck </Name></Scene>");
		assertEquals(3, XmlHelper.getIntNodeValue(root, "Level", 1));
		assertEquals(1, XmlHelper.getIntNodeValue(root, "Stage", 1));
		assertTrue(XmlHelper.getBooleanNodeValue(root, "Ok", false));
		// "yes" does not count as true, so the default true is not used either.
		assertFalse(XmlHelper.getBooleanNodeValue(root, "No", true));
		assertEquals("Puck", XmlHelper.getStringNodeValue(root, "Name", null));
	}

	@Test
	public void aTagThatStandsTwiceAnywhereIsAnError() throws Exception {
		// Type appears under SceneObject and again inside Body, so looking up Type throws although
		// only one is a direct child.
		Element root = parse("<SceneObject><Type>Ball</Type><Body><Type>Circle</Type></Body></SceneObject>");
		try {
			XmlHelper.getStringNodeValue(root, "Type", null);
			// Reached only if the lookup returned instead of throwing.
			fail();
		} catch (Exception expected) {
		}
	}

	private static Element parse(String pXml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(pXml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
	}
}
