package com.elrolix.game.funnyhockey.utils;

public class Utils
{	
	/**
	 * Shared by every call, so each result overwrites the last; blue stays 0.
	 */
	private static float[] rgb = {0f,0f,0f};
	
	public static float[] getRGBByRatio(float pRatio)
	{
		return getRGBByRatio(pRatio, 1);
	}
	
	public static float[] getRGBByRatio(float pRatio, float pBirght)
	{
		//0... 0,5... 1
		//green..yellow..red
		
		//[0,5...1] -> to red
		//[0...0,5] -> to green
		float br = pBirght;
		// E.g. ratio 0.75 gives red 1, green 0.5; 0.25 gives red 0.5, green 1.
		if (pRatio > 0.5f ){
			rgb[0] = 1.f*br;
			rgb[1] = (2.f - 2.f*pRatio)*br;
		}
		else if (pRatio < 0.5f ){
			rgb[0] = 2.f*pRatio*br;
			rgb[1] = 1.f*br;
		}
		else {
			rgb[0] = 1.f*br;
			rgb[1] = 1.f*br;
		}
		
		return rgb;
	}
}
