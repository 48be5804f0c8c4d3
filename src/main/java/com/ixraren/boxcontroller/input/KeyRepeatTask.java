/*
 * Timer task that resends the key-down command for its key index on each repeat tick.
 */
package com.ixraren.boxcontroller.input;

import java.util.TimerTask;

class KeyRepeatTask extends TimerTask
{
	private final int keyIndex;

	KeyRepeatTask(int keyIndex)
	{
		this.keyIndex = keyIndex;
	}

	@Override
	public void run()
	{

		KeyRepeater.sendPressKey(KeyRepeater.keyDownEvents[keyIndex]);
	}
}
