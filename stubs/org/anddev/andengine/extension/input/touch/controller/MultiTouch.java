// Stand-in for AndEngine's MultiTouch extension check: every host this stand-in runs on delivers multi-pointer events.
package org.anddev.andengine.extension.input.touch.controller;

import android.content.Context;

public class MultiTouch {
	public static boolean isSupported(final Context pContext) {
		return true;
	}
}
