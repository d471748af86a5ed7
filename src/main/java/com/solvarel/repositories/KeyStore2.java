/*
 * Hands out three separate sets of string keys, each read through its own getter.
 */
package com.solvarel.repositories;

import java.util.Set;

public interface KeyStore2 {
    Set<String> getPrimaryKeys();

    Set<String> getSecondaryKeys();

    Set<String> getTertiaryKeys();
}
