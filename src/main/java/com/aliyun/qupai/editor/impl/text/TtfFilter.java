/*
 * Accepts file names ending in .ttf, ignoring letter case, when choosing a font file from a
 * folder.
 */
package com.aliyun.qupai.editor.impl.text;

import java.io.File;
import java.io.FilenameFilter;

class TtfFilter implements FilenameFilter {
    final TextBitmapRenderer owner;

    TtfFilter(TextBitmapRenderer owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.toLowerCase().endsWith(".ttf");
    }

}
