/*
 * Abstract callback that UpdateChecker invokes from onPostExecute; UpdateChecker always passes a
 * non-null list.
 */
package com.zalnera.androidphone.update;

import java.util.ArrayList;

/**
 * Result of an update check, on the UI thread. The list is empty when there is no update or the
 * update API could not be reached.
 */
public abstract class UpdateCallback {

    public abstract void onUpdateInfo(ArrayList<UpdateInfo> list);
}
