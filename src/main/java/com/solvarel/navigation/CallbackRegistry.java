package com.solvarel.navigation;

/**
 * Interface that declares method for storing {@link NavigationCallback}
 */
public interface CallbackRegistry {

    /**
     * Store callback under the specified Identification
     *
     * @param key      Identifier.
     * @param callback See {@link NavigationCallback}
     */
    void put(String key, NavigationCallback callback);

    /**
     * Retrieve callback by the specified Identification
     *
     * @param key Identification. Should be the same as in {@link #put(String, NavigationCallback)}.
     */
    NavigationCallback get(String key);

    /**
     * Removes callback by the specified Identification
     *
     * @param key Identification. Should be the same as in {@link #put(String, NavigationCallback)}.
     */
    void remove(String key);

}
