/*
 * Wires SupportFragment's input field, toolbar, edit layout and send button to views in the given
 * layout, after the base chat binding has made its own bindings, and undoes all of it in unbind.
 */
package com.solrevik.button.stories.assistance.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.R;
import com.solrevik.button.emoji.EmojiconEditText;
import com.solrevik.button.stories.conversation.fragments.BaseChatFragment_ViewBinding;

public class SupportFragment_ViewBinding<T extends SupportFragment> extends BaseChatFragment_ViewBinding<T> {

    /**
     * Kept so unbind can remove the click listener from the send button.
     */
    private View sendView;

    @UiThread
    public SupportFragment_ViewBinding(final T target, View source) {
        super(target, source);
        target.editTextForSend = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'editTextForSend'", EmojiconEditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.editLayout = Utils.findRequiredView(source, R.id.edit_layout, "field 'editLayout'");

        sendView = Utils.findRequiredView(source, R.id.send, "method 'onClickSend'");
        // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat clicks
        // before they reach onClickSend.
        sendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickSend();
            }
        });
    }

    @Override public void unbind() {
        // Read before super.unbind(), which may clear the base binding's stored target.
        T target = (T) this.target;

        super.unbind();

        target.editTextForSend = null;
        target.toolbar = null;
        target.editLayout = null;
        sendView.setOnClickListener(null);
        sendView = null;
    }
}
