/*
 * Plain data entry of the vip module: display texts, an image and a link with its type.
 */
package com.zalnera.android.data.model;

/**
 * An entry of the vip module.
 */
public class VipItem extends ApiResponse {
    public String title;
    public String subTitle;
    public String imageUrl;
    public String link;
    public String linkType;
}
