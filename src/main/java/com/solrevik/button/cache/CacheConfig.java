/*
 * Optional BitmapCache settings: memory and disk sizes in bytes and a directory name; values that
 * are not positive, or an empty name, keep the defaults.
 */
package com.solrevik.button.cache;

public class CacheConfig {

    public int memorySize;

    public int diskSize;

    public String uniqueName;
}
