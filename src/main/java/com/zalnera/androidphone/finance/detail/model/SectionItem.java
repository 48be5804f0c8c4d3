/*
 * Plain data item with a text label, an order number and a time.
 */
package com.zalnera.androidphone.finance.detail.model;

/**
 * 大区分割线
 */
public class SectionItem extends BaseItem {
    public String label;
    public int order;
    public long time;
}
