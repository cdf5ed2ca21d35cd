/*
 * Reads an EVector2 from an element's X and Y child values, passing 0 as each fallback.
 */
package com.elrolix.game.funnyhockey.entity;

import static com.elrolix.game.funnyhockey.entity.XmlHelper.*;

import org.w3c.dom.Element;

public class CVector2 {

	public static EVector2 loadEVector2(Element e) throws Exception{
		EVector2 vector = new EVector2();
		vector.X = getFloatNodeValue(e, "X", 0);
		vector.Y = getFloatNodeValue(e, "Y", 0);
		return vector;
	}
	
}
