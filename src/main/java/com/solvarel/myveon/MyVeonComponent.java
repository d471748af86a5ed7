/*
 * A Model that injects a MyVeonLayout; its Builder is a ModelSource yielding this component.
 */
package com.solvarel.myveon;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface MyVeonComponent extends Model {
    void inject(MyVeonLayout layout);

    interface Builder extends ModelSource<MyVeonComponent> { }
}
