/*
 * Serializable holder for one list entry; summary and imageUrl default to empty strings, while the
 * other references start null.
 */
package com.zalnera.androidphone.finance.base.a;

import android.os.Bundle;

import java.io.Serializable;

public class ListItem implements Serializable{
    public String title;
    public String summary="";
    public String url;
    public String imageUrl="";
    public long id;
    public long time;
    public String author;
    public int type;
    public Bundle extras;
}
