/*
 * Plain enum; its constants have ordinals 0, 1 and 2.
 */
package com.zalnera.androidphone.ui.recommend;

/**
 * Which page a cover carousel sits on; RECOMMEND, VIP and APP covers open their items themselves.
 */
public enum CoverFlag {
    RECOMMEND,
    VIP,
    APP
}
