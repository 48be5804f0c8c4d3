/*
 * Title and begin time of one programme, read from a nowplay or willplay object.
 */
package com.zalnera.androidphone.finance.home.model;

public class PlayInfo {

    public String beginTime;
    public String title;

}
