/*
 * One danmaku entry as filled in by DanmakuParser, with play point, text, colour, user details and
 * type codes.
 */
package com.zalnera.androidphone.danmaku;

public class DanmakuComment {
    public long id;
    public String content;
    public long playPoint;
    public String fontColor;
    public String userName;
    public String nickName;
    public String facePic;
    public int mode;
    public int character;
}
