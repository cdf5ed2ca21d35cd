/*
 * Reads an ESprite from an XML element: position from the first Position descendant, then image,
 * padding, tiling, size, layer and motion settings. The Width and Height fallbacks are the size of
 * one tile, so they depend on the image size and tile counts read just before them.
 */
package com.elrolix.game.funnyhockey.entity;

import static com.elrolix.game.funnyhockey.entity.XmlHelper.*;

import org.w3c.dom.Element;

public class CSprite {
	
	public static ESprite loadESprite(Element e) throws Exception{
		ESprite sprite = new ESprite();
		
		// getElementsByTagName searches all descendants, so item(0) is the first Position in
		// document order at any depth.
		Element ePos = (Element)e.getElementsByTagName("Position").item(0);
		sprite.Position = CVector2.loadEVector2(ePos);
		
		// The tag name is read as spelled, Orientaion.
		sprite.Orientation = getFloatNodeValue(e, "Orientaion", 0);
		sprite.ImagePath = getStringNodeValue(e, "ImagePath", null);
		sprite.ImageWidth = getIntNodeValue(e, "ImageWidth", -1);
		sprite.ImageHeight = getIntNodeValue(e, "ImageHeight", -1);
		
		sprite.PadLeft = getIntNodeValue(e, "PadLeft", 0);
		sprite.PadTop = getIntNodeValue(e, "PadTop", 0);
		sprite.PadRight = getIntNodeValue(e, "PadRight", 0);
		sprite.PadBottom = getIntNodeValue(e, "PadBottom", 0);
		
		sprite.IsRepeatable = getBooleanNodeValue(e, "IsRepeatable", false);	
		
		sprite.TileRows = getIntNodeValue(e, "TileRows", 1);
		sprite.TileColumns = getIntNodeValue(e, "TileColumns", 1);
		
		// The cast keeps fractions: ImageWidth 100 with 3 columns gives 33.33 rather than 33, and
		// the -1 and 1 fallbacks give -1.
		float width = (float)sprite.ImageWidth / sprite.TileColumns;
		float height = (float)sprite.ImageHeight/sprite.TileRows;
		
		sprite.Width = getFloatNodeValue(e, "Width", width);
		sprite.Height = getFloatNodeValue(e, "Height", height);
		
		sprite.LayerIndex = getIntNodeValue(e, "LayerIndex", 0);
		sprite.ZIndex = getIntNodeValue(e, "ZIndex", 0);
		sprite.LinearVelocity = getEVector2(e, "LinearVelocity", new EVector2(0,0));
		sprite.AngularVelocity = getFloatNodeValue(e, "AngularVelocity", 0);
		sprite.Scale = getFloatNodeValue(e, "Scale", 1);
		
		return sprite;
	}
}
