/*
 * Connects an AboutActivity to its layout. The constructor looks up the toolbar and version text
 * view in the given root view and assigns them into the activity's fields, then hooks the licenses
 * view so a click calls showLicenses. unbind undoes this and works once per binding; a second call
 * finds target null and throws.
 */
package com.solrevik.button.stories.info.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View licensesView;

  public AboutActivity_ViewBinding(final AboutActivity activity, View source) {
    target = activity;

    activity.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    activity.versionView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.licenses, "method 'showLicenses'");
    licensesView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not call
    // showLicenses twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.showLicenses();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind fail at the check above instead of
    // running again.
    this.target = null;

    target.veonToolbar = null;
    target.versionView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    licensesView.setOnClickListener(null);
    licensesView = null;
  }
}
