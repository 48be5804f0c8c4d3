// Stand-in for an unidentified third-party library started by the application; nothing to start here.
package com.c.a;

import android.content.Context;

public class a_2 {

    public static void a(Context context) {
    }
}
