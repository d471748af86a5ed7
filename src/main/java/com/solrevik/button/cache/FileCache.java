package com.solrevik.button.cache;

import java.io.File;

/**
 * Files kept under a key (the media downloader puts them, the viewer reads them).
 */
public interface FileCache {

    void putFile(String url, File file);

    File getFile(String url);
}
