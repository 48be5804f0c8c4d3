/*
 * Briefly vibrates the given vibrator, but only while CoreManager's vibration setting is on.
 */
package com.ixraren.boxcontroller.input;

import android.os.Vibrator;

import com.ixraren.boxcontroller.coreservice.CoreManager;

public class VibrationHelper
{
	public static void vibrate(Vibrator vibrator)
	{
		// Vibrate for 30 milliseconds
		if (CoreManager.getInstance().isVibrationEnabled())
			vibrator.vibrate(30);
	}
}
