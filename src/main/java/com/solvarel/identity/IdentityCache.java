/*
 * Keeps the current Identity and OpcoInfo in two RxJava BehaviorSubjects, each mirrored into a
 * KeyValueStore: every value pushed into a subject is written under its key on the given
 * scheduler. Construction wires persistence, loads the stored values asynchronously and then
 * blocks until they arrive. It then drops stored validation info and, when the identity reports
 * itself associable, resets its association fields. Reads block until a subject holds a value, and
 * observeIdentity exposes the live stream.
 */
package com.solvarel.identity;

import com.solvarel.common.Preconditions;
import com.solvarel.identity.model.AssociationStatus;
import com.solvarel.identity.model.Identity;
import com.solvarel.identity.model.OpcoInfo;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.common.store.KeyValueStore;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.subjects.BehaviorSubject;
import rx.subjects.Subject;

public final class IdentityCache implements IdentityRepository {
    private final KeyValueStore dataStore;
    private final Scheduler scheduler;
    /**
     * toSerialized lets emit calls come from any thread without breaking the subject's ordering
     * rules; the BehaviorSubject replays its latest value to each new subscriber.
     */
    private final Subject<Identity, Identity> identitySubject = BehaviorSubject.<Identity>create().toSerialized();
    private final Subject<OpcoInfo, OpcoInfo> validationInfoSubject = BehaviorSubject.<OpcoInfo>create().toSerialized();

    public IdentityCache(KeyValueStore dataStore, Scheduler scheduler) {
        this.dataStore = Preconditions.checkNotBlank(dataStore, "dataStore");
        this.scheduler = Preconditions.checkNotBlank(scheduler, "scheduler");
        this.subscribeToPersistence();
        // The load runs on the scheduler, so the getValidationInfo and getIdentity calls below
        // block this thread until it has emitted both values.
        this.loadFromStore();

        // Validation info loaded from the store is discarded on startup
        if(this.getValidationInfo() != null)
            this.clearValidationInfo();

        if(this.getIdentity().isAssociable()) {
            this.saveIdentity(this.getIdentity().toBuilder()
                    .setOpCo(false)
                    .setAssociatedOpCo(Opco.UNKNOWN.getValue())
                    .setAssociationStatus(AssociationStatus.ASSOCIATION_NOT_POSSIBLE.toValue())
                    .build());
        }
    }

    private void loadFromStore() {
        Completable.fromAction(() -> {
            this.emitValidationInfo(this.dataStore.get("KEY_VALIDATION_INFO", OpcoInfo.class));

            Identity storedIdentity = this.dataStore.get("KEY_IDENTITY", Identity.class);
            // A missing stored identity becomes an empty Identity, so the first identity emitted
            // is never null.
            storedIdentity = storedIdentity == null ? new Identity() : storedIdentity;
            this.emitIdentity(storedIdentity);
        }).subscribeOn(this.scheduler).subscribe();
    }

    private void subscribeToPersistence() {
        this.identitySubject.observeOn(this.scheduler).subscribe(identity -> {
            this.dataStore.put("KEY_IDENTITY", identity);
        });

        this.validationInfoSubject.observeOn(this.scheduler).subscribe(opcoInfo -> {
            this.dataStore.put("KEY_VALIDATION_INFO", opcoInfo);
        });
    }

    @Override
    public void saveIdentity(Identity identity) {
        final long startTime = System.currentTimeMillis();
        this.emitIdentity(identity);
        Logger.debug("IdentityCache storeIdentity took %d ms", System.currentTimeMillis() - startTime);
    }

    @Override
    public Identity getIdentity() {
        // toBlocking().first() returns the subject's current value and waits only if nothing has
        // been emitted yet.
        return this.identitySubject.toBlocking().first();
    }

    @Override
    public void clearIdentity() {
        // After the removal, the empty emission also reaches the persistence subscriber, which
        // writes the empty Identity back under the same key.
        this.dataStore.remove("KEY_IDENTITY");
        this.emitIdentity(new Identity());
    }

    @Override
    public OpcoInfo getValidationInfo() {
        return this.validationInfoSubject.toBlocking().first();
    }

    @Override
    public void saveValidationInfo(OpcoInfo validationInfo) {
        this.emitValidationInfo(validationInfo);
    }

    @Override
    public void clearValidationInfo() {
        this.dataStore.remove("KEY_VALIDATION_INFO");
        this.emitValidationInfo(null);
    }

    @Override
    public Observable<Identity> observeIdentity() {
        return this.identitySubject;
    }

    private void emitValidationInfo(OpcoInfo validationInfo) {
        this.validationInfoSubject.onNext(validationInfo);
    }

    private void emitIdentity(Identity identity) {
        this.identitySubject.onNext(identity);
    }
}
