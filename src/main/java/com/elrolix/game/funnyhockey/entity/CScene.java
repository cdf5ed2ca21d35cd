/*
 * Reads an EScene from an XML element, passing a fallback for each setting: 1 for stage, level and
 * next-level score, -1 for sizes and GameSeconds, PORTRAIT, three layers, and zero gravity and
 * camera position. The background comes from an Image child if there is one, otherwise from a
 * Color child, otherwise opaque black.
 */
package com.elrolix.game.funnyhockey.entity;

import static com.elrolix.game.funnyhockey.entity.XmlHelper.*;

import android.graphics.Color;

import org.w3c.dom.Element;

public class CScene {

	public static EScene loadEScene(Element e) throws Exception{
		EScene scene = new EScene();
		scene.ShowFps = getBooleanNodeValue(e, "ShowFps", false);
		scene.Stage = getIntNodeValue(e, "Stage", 1);
		scene.Level = getIntNodeValue(e, "Level", 1);
		scene.NextLevelScore = getIntNodeValue(e, "NextLevelScore", 1);
		scene.CameraPosition = getEVector2 (e, "CameraPosition", new EVector2(0,0));
		scene.SceneWidth = getIntNodeValue(e, "SceneWidth",-1);
		scene.SceneHeight = getIntNodeValue(e, "SceneHeight", -1);
		scene.CameraWidth = getIntNodeValue(e, "CameraWidth", -1);
		scene.CameraHeight = getIntNodeValue(e, "CameraHeight", -1);
		// The orientation text must match an EEOrientation constant name exactly, or valueOf
		// throws.
		scene.Orientation = EEOrientation.valueOf(getStringNodeValue (e, "Orientation", EEOrientation.PORTRAIT.name()));
		scene.LayerCount = getIntNodeValue(e, "LayerCount", 3);
		scene.Gravity = getEVector2(e, "Gravity", new EVector2(0,0));
		
		Element eleColor = getElement(e, "Color" ),
				eleImage = getElement(e, "Image");
		
		// An Image child wins: BackgroundColor is then left at 0 and only the image fields are
		// set; without one the image path is null and its size is 1 by 1.
		if(eleImage == null){
			if(eleColor != null){
				// Channel fallbacks are 255 for alpha and 0 for red, green and blue, matching the
				// opaque black used when there is no Color element.
				scene.BackgroundColor = Color.argb(
						getIntNodeValue(eleColor, "Alpha", 255),
						getIntNodeValue(eleColor, "Red", 0),
						getIntNodeValue(eleColor, "Green", 0),
						getIntNodeValue(eleColor, "Blue", 0));
			}else{
				scene.BackgroundColor = Color.argb(255, 0, 0, 0);
			}
			scene.BackgroundImage = null;
			scene.BackgroundImageWidth = 1;
			scene.BackgroundImageHeight = 1;
			scene.BackgroundImageRepeatable = false;
		}else{
			scene.BackgroundImage = getStringNodeValue(eleImage, "ImagePath", null);
			scene.BackgroundImageWidth = getIntNodeValue(eleImage, "ImageWidth", 1);
			scene.BackgroundImageHeight = getIntNodeValue(eleImage, "ImageHeight", 1);
			scene.BackgroundImageRepeatable = getBooleanNodeValue(eleImage, "IsRepeatable", false);
		}
		
		scene.GameSeconds = getIntNodeValue(e, "GameSeconds", -1);
		
		return scene;
	}
	
}
