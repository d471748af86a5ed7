/*
 * Butter Knife binding for ChannelViewHolder. After the base binding fills the shared row fields,
 * it assigns the offer views to the holder's package-visible fields. It then wires debounced click
 * listeners for the offer card and the whole row. unbind reverses this once and then calls the
 * base unbind; a second call throws.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class ChannelViewHolder_ViewBinding extends ConversationBaseViewHolder_ViewBinding {
  private ChannelViewHolder target;

  /**
   * The clicked views are kept so unbind can remove their listeners after the holder's fields are
   * nulled.
   */
  private View offerClickView;

  private View rootClickView;

  public ChannelViewHolder_ViewBinding(final ChannelViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both as the offerView field and as the source of offer clicks.
    view = Utils.findRequiredView(source, R.id.offer, "field 'offerView' and method 'onClickOffer'");
    target.offerView = view;
    offerClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickOffer(clicked);
      }
    });
    target.offerBgView = Utils.findRequiredViewAsType(source, R.id.offer_bg, "field 'offerBgView'", ImageView.class);
    target.offerDescView = Utils.findRequiredViewAsType(source, R.id.offer_desc, "field 'offerDescView'", TextView.class);
    // root_conversation is also bound as the base holder's root field; here it only gets the row
    // click listener.
    view = Utils.findRequiredView(source, R.id.root_conversation, "method 'onClickListItem'");
    rootClickView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickListItem();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerView = null;
    target.offerBgView = null;
    target.offerDescView = null;

    // Removing the listeners stops these views from keeping a reference to the holder after
    // unbinding.
    offerClickView.setOnClickListener(null);
    offerClickView = null;
    rootClickView.setOnClickListener(null);
    rootClickView = null;

    // The base unbind runs last, clearing the shared fields after this class's own state.
    super.unbind();
  }
}
