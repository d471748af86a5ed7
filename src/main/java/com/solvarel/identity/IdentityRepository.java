/*
 * Storage contract for the signed-in Identity and its OpcoInfo validation info: save, synchronous
 * read and clear for each, plus an Observable reporting identity changes.
 */
package com.solvarel.identity;

import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.OpcoInfo;

import rx.Observable;

public abstract interface IdentityRepository {
    public abstract void saveIdentity(Identity identity);

    public abstract Identity getIdentity();

    public abstract void clearIdentity();

    public abstract OpcoInfo getValidationInfo();

    public abstract void saveValidationInfo(OpcoInfo validationInfo);

    public abstract void clearValidationInfo();

    public abstract Observable<Identity> observeIdentity();
}
