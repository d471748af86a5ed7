/*
 * Component that exposes an MgmPresenter, with a Builder that is a ModelSource of this component.
 */
package com.solvarel.mgm;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface MgmPresenterComponent extends Model {
    MgmPresenter getPresenter();

    interface Builder extends ModelSource<MgmPresenterComponent> {
    }
}
