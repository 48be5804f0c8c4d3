/*
 * Plain mutable holder; callers set and read fileName directly.
 */
package com.zalnera.androidphone.ui.logupload;

/**
 * One collected log file.
 */
public class LogFileInfo {
    public String fileName;
}
