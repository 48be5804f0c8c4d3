/*
 * Checks that a button id unknown to KeyRepeater maps to key code 11, and that starting and then
 * stopping a repeat for it leaves every slot of repeatTimers null.
 */
package com.ixraren.boxcontroller.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyRepeaterTest {

    @Test
    public void anUnknownButtonRepeatsNothing() {
        int key = KeyRepeater.keyCodeFromButton(View.NO_ID, RuntimeEnvironment.getApplication());
        assertEquals(11, key);
        KeyRepeater.startRepeat(key);
        KeyRepeater.stopRepeat(key);
        // repeatTimers is read directly, so it must stay visible to this package.
        for (int i = 0; i < KeyRepeater.repeatTimers.length; i++) {
            assertNull(KeyRepeater.repeatTimers[i]);
        }
    }
}
