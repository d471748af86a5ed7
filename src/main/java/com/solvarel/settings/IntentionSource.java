/*
 * Supplies the stream of intentions that SettingsAllPresenter.bindIntentions feeds into its
 * pipeline.
 */
package com.solvarel.settings;

import rx.Observable;

public interface IntentionSource {

    Observable<SettingsAllIntention> intentions();
}
