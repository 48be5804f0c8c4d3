/*
 * Holds the context used for the request, and the username and token sent with it.
 */
package com.zalnera.android.data.passport;

import android.content.Context;

/**
 * Who to ask the grade of.
 */
public class GradeRequestParams {

    public final Context context;
    public String username;
    public String token;

    public GradeRequestParams(Context context) {
        this.context = context;
    }
}
