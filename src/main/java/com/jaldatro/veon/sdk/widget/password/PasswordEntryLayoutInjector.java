/*
 * Injection entry point that the layout looks up and calls from its init to fill its injected
 * fields.
 */
package com.jaldatro.veon.sdk.widget.password;

import com.solvarel.common.model.Model;
import com.solvarel.common.model.ModelSource;

public interface PasswordEntryLayoutInjector extends Model {

    void injectLayout(PasswordEntryLayout layout);

    interface Factory extends ModelSource<PasswordEntryLayoutInjector> {
    }
}
