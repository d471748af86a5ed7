/*
 * Marker annotation, kept at runtime, placed on SelfcareApiModule's provider methods and on
 * SelfcareComponent.
 */
package com.jaldatro.veon.sdk.finance.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Selfcare {
}
