package com.zalnera.androidphone.finance.detail.model;

import java.io.Serializable;

/**
 * Data of one section of a detail page; each kind of section has its own subclass.
 */
public class SectionData implements Serializable {
}
