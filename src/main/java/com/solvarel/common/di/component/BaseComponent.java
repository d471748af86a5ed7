package com.solvarel.common.di.component;

import com.solvarel.common.model.Model;

/**
 * A component under the name part of the code gives it; the same kind as {@link Model}, so VeonDagger keeps it.
 */
public interface BaseComponent extends Model {
}
