/*
 * Binds the offer container of an SdkChannelViewHolder on top of the base conversation bindings.
 * Debounced clicks on the offer go to onClickOffer, and clicks on the row root go to
 * onClickChannel. unbind clears the field and both listeners before running the base unbind, and
 * throws on a second call.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class SdkChannelViewHolder_ViewBinding extends ConversationBaseViewHolder_ViewBinding {
  private SdkChannelViewHolder target;

  private View offerClickView;

  private View rootView;

  public SdkChannelViewHolder_ViewBinding(final SdkChannelViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The offer container is both a holder field and a click source, and castView checks that it
    // is a ViewGroup.
    view = Utils.findRequiredView(source, R.id.offer, "field 'offerView' and method 'onClickOffer'");
    target.offerView = Utils.castView(view, R.id.offer, "field 'offerView'", ViewGroup.class);
    offerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOffer(v);
      }
    });
    // The row root gets only a handler, so a click anywhere outside the offer area opens the
    // channel.
    view = Utils.findRequiredView(source, R.id.root_conversation, "method 'onClickChannel'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChannel();
      }
    });
  }

  @Override
  public void unbind() {
    SdkChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerView = null;

    offerClickView.setOnClickListener(null);
    offerClickView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    // The base unbind runs last, after this class's own cleanup.
    super.unbind();
  }
}
