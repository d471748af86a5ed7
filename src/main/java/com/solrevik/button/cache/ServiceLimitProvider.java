/*
 * Contract for storing a file under a key and getting it back.
 */
package com.solrevik.button.cache;

import java.io.File;

public interface ServiceLimitProvider {

    public void putFile(String key, File file);

    public File getFile(String key);
}
