/*
 * Reads an ESceneObject from an XML element, including its nested sprite and body, and keeps the
 * AI, control and item classes as plain name strings. Fallbacks are null for the strings, -1 for
 * both item second counts, 1 for SpeedRatio and true for the four update flags.
 */
package com.elrolix.game.funnyhockey.entity;

import static com.elrolix.game.funnyhockey.entity.XmlHelper.*;

import org.w3c.dom.Element;

public class CSceneObject {

	public static ESceneObject loadESceneObject(Element e) throws Exception{
		ESceneObject sceneObject = new ESceneObject();
		//scene object properties:
		sceneObject.Name = getStringNodeValue(e, "Name", null);
		sceneObject.Group = getStringNodeValue(e, "Group",null);
		sceneObject.Type = getStringNodeValue(e, "Type", null);
		sceneObject.Sprite = getESprite(e, "Sprite");
		sceneObject.Body = getEBody(e, "Body");
		sceneObject.AiClassName = getStringNodeValue(e, "AiClassName", null);
		sceneObject.ControlClassName = getStringNodeValue(e, "ControlClassName", null);
		sceneObject.ItemEffectiveSeconds = getIntNodeValue(e, "ItemEffectiveSeconds", -1);
		sceneObject.ItemCoolDownSeconds = getIntNodeValue(e, "ItemCoolDownSeconds", -1);
		sceneObject.ItemClassName = getStringNodeValue(e, "ItemClassName", null);
		sceneObject.SpeedRatio = getFloatNodeValue(e, "SpeedRatio", 1);
		
		sceneObject.UpdatePosition = getBooleanNodeValue(e, "UpdatePosition", true);
		sceneObject.UpdateRotation = getBooleanNodeValue(e, "UpdateRotation", true);
		sceneObject.UpdateLinearVelocity = getBooleanNodeValue(e, "UpdateLinearVelocity", true);
		sceneObject.UpdateAngularVelocity = getBooleanNodeValue(e, "UpdateAngularVelocity", true);
		return sceneObject;
	}
	
}
