/*
 * Connects BaseChatFragment's five annotated view fields to views found by id in the given layout,
 * and clears them on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, so the layout and the field types must match.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.solrevik.button.VeonOutFragment_ViewBinding;
import com.solrevik.button.emoji.EmojiconEditText;
import com.jaldatro.veon.R;

public class BaseChatFragment_ViewBinding extends VeonOutFragment_ViewBinding {
  private BaseChatFragment target;

  public BaseChatFragment_ViewBinding(BaseChatFragment target, View source) {
    super(target, source);
    this.target = target;

    target.editTextForSend = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'editTextForSend'", EmojiconEditText.class);
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.messages_list, "field 'recyclerView'", RecyclerView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'backgroundImage'", ImageView.class);
  }

  /**
   * Works once: target is nulled first, so a second call throws. The fragment's fields are cleared
   * before the parent binding unbinds, and updateSendVisibility's sendView null check relies on
   * this clearing.
   */
  @Override
  public void unbind() {
    BaseChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextForSend = null;
    target.rootView = null;
    target.sendView = null;
    target.recyclerView = null;
    target.backgroundImage = null;

    super.unbind();
  }
}
