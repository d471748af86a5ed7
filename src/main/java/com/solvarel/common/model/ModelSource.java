/*
 * Source that loads a single value of some Model type.
 */
package com.solvarel.common.model;

public interface ModelSource<T extends Model> {
    T load();
}
