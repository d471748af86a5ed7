package com.jaldatro.veon.sdk.html;

/**
 * Defines the legal screen in this application.
 */
public interface LegalDocumentMarker {
}
