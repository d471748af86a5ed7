/*
 * Source-only marker annotation with no members, dropped at compile time.
 */
package com.jaldatro.ep.wallet.ui.customviews.pinentry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccentType {
}
