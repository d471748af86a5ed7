/*
 * Abstract navigation key that binds the HTML viewer layout by default and leaves both resource
 * ids to subclasses.
 */
package com.jaldatro.veon.sdk.html;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.flow.LayoutKey;

public abstract class HtmlViewerKey extends LayoutKey implements HtmlDocumentSource {
    @Override
    public int layout() {
        return R.layout.html_viewer_key;
    }
}
