/*
 * One slide or cell: text, image, optional now-playing and next-playing info, and corner and mask
 * labels, built by HomeParser.parseVideoItem.
 */
package com.zalnera.androidphone.finance.home.model;

import com.zalnera.androidphone.finance.base.a.ListItem;

public class VideoItem extends ListItem {

    public String title2;
    public String subtitle;
    public String imageUrl2;

    public PlayInfo nowPlay;
    public PlayInfo willPlay;

    public String cornerText;
    public String maskText;

}
