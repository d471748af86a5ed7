package com.solvarel.common.di.component;

import com.solvarel.common.model.ModelSource;

/**
 * A component builder under the name part of the code gives it; the same kind as {@link ModelSource}.
 */
public interface ComponentBuilder<T extends BaseComponent> extends ModelSource<T> {
}
