/*
 * Stores -1 as the "view_from" preference through PreferencesUtils.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;

import com.zalnera.android.util.PreferencesUtils;

public class ViewFromHelper
{
  public static void saveViewFrom(Context paramContext)
  {
    PreferencesUtils.setPreferences(paramContext, "view_from", "view_from", -1);
  }
}
