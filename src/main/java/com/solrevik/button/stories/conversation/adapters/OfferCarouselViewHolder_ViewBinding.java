/*
 * Adds the carousel recycler field and the channel click handler on top of the base conversation
 * bindings. unbind clears its own field and listener first, then runs the base unbind; a second
 * call throws.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OfferCarouselViewHolder_ViewBinding extends ConversationBaseViewHolder_ViewBinding {
  private OfferCarouselViewHolder target;

  private View channelView;

  public OfferCarouselViewHolder_ViewBinding(final OfferCarouselViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.carouselRecycler = Utils.findRequiredViewAsType(source, R.id.carousel_recycler, "field 'carouselRecycler'", RecyclerView.class);
    // The channel view gets only a debounced handler, routed to onClickListItem, and no holder
    // field.
    view = Utils.findRequiredView(source, R.id.channel, "method 'onClickListItem'");
    channelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListItem();
      }
    });
  }

  @Override
  public void unbind() {
    OfferCarouselViewHolder target = this.target;
    // Nulling the field first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carouselRecycler = null;

    channelView.setOnClickListener(null);
    channelView = null;

    // The base unbind runs after this class's own cleanup.
    super.unbind();
  }
}
