/*
 * Connects the chat list fragment to its layout by looking up its four required views by id and
 * loading the divider drawable from the view's context. unbind nulls those view fields exactly
 * once; a second call throws.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ConversationsListFragment_ViewBinding implements Unbinder {
  private ConversationsListFragment target;

  public ConversationsListFragment_ViewBinding(ConversationsListFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or, for the typed lookups, if the view
    // is not of the given class.
    target.content = Utils.findRequiredViewAsType(source, R.id.root, "field 'content'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.veonGlanceShadow = Utils.findRequiredView(source, R.id.veon_glance_shadow, "field 'veonGlanceShadow'");

    Context context = source.getContext();
    // The drawable is resolved once at bind time and is not cleared by unbind.
    target.divider = ContextCompat.getDrawable(context, R.drawable.divider);
  }

  @Override
  public void unbind() {
    ConversationsListFragment target = this.target;
    // target is nulled before any clearing, so calling unbind again hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.progressBar = null;
    target.recyclerView = null;
    target.veonGlanceShadow = null;
  }
}
