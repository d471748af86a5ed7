/*
 * Supplies the resource ids a viewer uses for its page and title.
 */
package com.jaldatro.veon.sdk.html;

interface HtmlDocumentSource {
    public int getUrlRes();

    public int getDocumentName();
}
