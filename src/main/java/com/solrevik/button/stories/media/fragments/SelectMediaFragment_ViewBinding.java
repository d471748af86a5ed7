/*
 * Binds the media fragment's RecyclerView and send button, and routes send-button clicks to
 * onSendButtonClicked. The button view is also kept here so that unbind can detach its click
 * listener after clearing both fields.
 */
package com.solrevik.button.stories.media.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SelectMediaFragment_ViewBinding implements Unbinder {
  private SelectMediaFragment target;

  private View sendButtonView;

  public SelectMediaFragment_ViewBinding(final SelectMediaFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.all_media, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click method, and castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.send_media, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = Utils.castView(view, R.id.send_media, "field 'sendButton'", Button.class);
    // Kept apart from the fragment's field so that unbind can still reach the view after that
    // field is set to null.
    sendButtonView = view;
    // The debouncing listener drops clicks that come too soon after a click it has already passed
    // on, so rapid taps do not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectMediaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.sendButton = null;

    // Removing the listener stops the button from referring to the fragment through the anonymous
    // listener's captured target.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
