/*
 * Describes a component that fills a LaunchActivity's injected members, with a Builder that is a
 * ModelSource of this component.
 */
package com.solvarel.launch;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface LaunchActivityComponent extends Model {


    void inject(LaunchActivity mLaunchActivity);

    interface Builder extends ModelSource<LaunchActivityComponent> {
    }
}
