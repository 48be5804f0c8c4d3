/*
 * Pairs a captcha picture with its token; the picture is shown, and the token is sent with the
 * typed code so the check is made against that picture.
 */
package com.zalnera.android.data.model;

import android.graphics.Bitmap;

/**
 * A picture captcha and the token that identifies it when the typed code is checked.
 */
public class CaptchaData {
    private Bitmap bitmap;
    private String token;

    /**
     * Leaves bitmap and token null until the setters fill them.
     */
    public CaptchaData() {
    }

    public CaptchaData(Bitmap bitmap, String token) {
        this.bitmap = bitmap;
        this.token = token;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
