/*
 * Sends remote key presses as "press_key" commands and repeats a held key, using one Timer and one
 * task per key index. keyCodeFromButton maps a button id to an index, and startRepeat schedules a
 * KeyRepeatTask that resends the matching key-down string. stopRepeat cancels and clears that
 * slot.
 */
package com.ixraren.boxcontroller.input;

import android.content.Context;

import com.ixraren.boxcontroller.coreservice.CoreManager;

import java.util.Timer;
import java.util.TimerTask;

public class KeyRepeater
{

	/**
	 * One slot per key index 0..10, matching the order of keyDownEvents and keyUpEvents.
	 */
	public static Timer[] repeatTimers = new Timer[11];
	public static TimerTask[] repeatTasks = new TimerTask[11];
	public static boolean[] repeating = new boolean[11];
	public static final String[] keyDownEvents =
	{ "-up-key-down-", "-down-key-down-", "-left-key-down-", "-right-key-down-", "-ok-key-down-",
			"-power-key-down-", "-back-key-down-", "-menu-key-down-", "-home-key-down-",
			"-vol_up-key-down-", "-vol_down-key-down-"

	};
	public static final String[] keyUpEvents =
	{ "-up-key-up-", "-down-key-up-", "-left-key-up-", "-right-key-up-", "-ok-key-up-",
			"-power-key-up-", "-back-key-up-", "-menu-key-up-", "-home-key-up-", "-vol_up-key-up-",
			"-vol_down-key-up-"

	};
	private static CoreManager coreManager;

	/**
	 * Maps a view id to a key index; ids not listed fall through to 11, which the repeat methods
	 * ignore.
	 */
	public static int keyCodeFromButton(int btn, Context ctx)
	{
		// Only indexes 5 to 10 come from buttons here; this method never returns 0 to 4 (the
		// arrows and OK).
		int keycode = 11;
		if (btn == ResourceLookup.getViewId(ctx, "btn_close_tv"))
		{
			keycode = 5;
		}
		else if (btn == ResourceLookup.getViewId(ctx, "btn_common_back"))
		{
			keycode = 6;
		}
		else if (btn == ResourceLookup.getViewId(ctx, "btn_common_menu"))
		{
			keycode = 7;
		}
		else if (btn == ResourceLookup.getViewId(ctx, "btn_common_home"))
		{
			keycode = 8;
		}
		else if (btn == ResourceLookup.getViewId(ctx, "btn_volume_up"))
		{
			keycode = 9;
		}
		else if (btn == ResourceLookup.getViewId(ctx, "btn_volume_down"))
		{
			keycode = 10;
		}
		return keycode;
	}

	public static void sendPressKey(String key)
	{
		if (coreManager == null)
			coreManager = CoreManager.getInstance();
		// The command is "press_key" followed by the event string, for example
		// "press_key-ok-key-down-"; CoreManager.init must have run so getConnection is not null.
		coreManager.getConnection().sendCommand("press_key" + key);
	}

	public static void startRepeat(final int keycode)
	{
		if (keycode >= repeatTimers.length)
			return;
		if (repeatTimers[keycode] == null)
		{
			repeatTimers[keycode] = new Timer();
		}
		if (repeatTasks[keycode] == null)
		{
			repeatTasks[keycode] = new KeyRepeatTask(keycode);
		}
		if (repeatTimers[keycode] != null && repeatTasks[keycode] != null)
		{
			// The first resend comes after the system key-repeat timeout, then one every
			// key-repeat delay. A TimerTask can be scheduled only once, so stopRepeat must run for
			// an index before startRepeat is called on it again.
			repeatTimers[keycode].schedule(repeatTasks[keycode],
					android.view.ViewConfiguration.getKeyRepeatTimeout(),
					android.view.ViewConfiguration.getKeyRepeatDelay());

		}
	}

	public static void stopRepeat(final int keycode)
	{
		if (keycode >= repeatTimers.length)
			return;
		if (repeatTimers[keycode] != null)
		{
			repeatTimers[keycode].cancel();
			// A cancelled Timer or TimerTask cannot be reused, so both slots are cleared for
			// startRepeat to rebuild.
			repeatTimers[keycode] = null;
		}
		if (repeatTasks[keycode] != null)
		{
			repeatTasks[keycode].cancel();
			repeatTasks[keycode] = null;
		}
	}

}
