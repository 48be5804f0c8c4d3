/*
 * Plain serializable holder of a jump target with no behaviour; BoardItem extends it.
 */
package com.zalnera.android.data.finance.jump;

import java.io.Serializable;

/**
 * A jump target: type tells how to open it ("html5" opens url in the web page), url is the page.
 */
public class ActivityBean implements Serializable {
    public String type;
    public String url;
}
