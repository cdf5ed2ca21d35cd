/*
 * Builds an EBody from an XML element's child values, passing fallbacks of 1 for Density,
 * DynamicBody for the type, Circle for the shape, 0 for the other numbers and false for Anchored.
 */
package com.elrolix.game.funnyhockey.entity;

import static com.elrolix.game.funnyhockey.entity.XmlHelper.*;

import org.w3c.dom.Element;

public class CBody {

	public static EBody loadEBody(Element e) throws Exception{
		EBody body = new EBody();
		
		body.Density = getFloatNodeValue(e, "Density", 1.0f);
		body.Elasticity = getFloatNodeValue(e, "Elasticity", 0);
		body.Friction = getFloatNodeValue(e, "Friction", 0);
		// valueOf needs the text to match a constant name exactly, otherwise
		// IllegalArgumentException leaves this method.
		body.Type = EEBodyType.valueOf(getStringNodeValue(e, "BodyType", EEBodyType.DynamicBody.name()));
		body.Shape = EEShape.valueOf(getStringNodeValue(e, "Shape", EEShape.Circle.name()));
		body.Vertices = getEVector2Array(e, "Vertices");
		body.LinearDamping = getFloatNodeValue(e, "LinearDamping", 0);
		body.AngularDamping = getFloatNodeValue(e, "AngularDamping", 0);
		body.Anchored = getBooleanNodeValue(e, "Anchored", false);
		body.MotorSpeed = getFloatNodeValue(e, "MotorSpeed", 0);
		body.MaxMotorTorque = getFloatNodeValue(e, "MaxMotorTorque", 0);
		
		return body;
	}
}
