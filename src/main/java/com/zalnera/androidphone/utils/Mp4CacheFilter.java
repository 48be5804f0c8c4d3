/*
 * File filter that accepts only existing plain files and rejects null.
 */
package com.zalnera.androidphone.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Plain files of the MP4 head cache; sub directories are left alone.
 */
class Mp4CacheFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        // Directories and paths that do not exist fail isFile.
        return file != null && file.isFile();
    }
}
