package com.zalnera.androidphone.finance.template.model;

import java.io.Serializable;

/**
 * Data of a finance page template row: its title and, when it can be opened, a link. A link with
 * an app scheme opens inside the app, any other link in the web page.
 */
public class TemplateItem implements Serializable {
    public String title;
    public String link;
}
