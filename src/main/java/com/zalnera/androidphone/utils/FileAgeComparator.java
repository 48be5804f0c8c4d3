/*
 * Orders files by modification time, oldest first.
 */
package com.zalnera.androidphone.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Oldest file first, so trimming deletes the least recently written cache files.
 */
class FileAgeComparator implements Comparator<File> {

    @Override
    public int compare(File lhs, File rhs) {
        long l = lhs.lastModified();
        long r = rhs.lastModified();
        // Compared explicitly, because casting the long difference to int could overflow and flip
        // the sign.
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
