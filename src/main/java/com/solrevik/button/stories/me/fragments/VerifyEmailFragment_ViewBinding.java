/*
 * Extends the email PIN view binding with VerifyEmailFragment's two text views and back key. The
 * super constructor binds the inherited views first, then this class binds its own. unbind clears
 * its own fields and listener before calling super.unbind, and throws IllegalStateException when
 * called a second time.
 */
package com.solrevik.button.stories.me.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.onboarding.fragments.EmailPinFragment_ViewBinding;
import com.jaldatro.veon.R;

public class VerifyEmailFragment_ViewBinding extends EmailPinFragment_ViewBinding {
  private VerifyEmailFragment target;
  private View backKeyView;

  public VerifyEmailFragment_ViewBinding(final VerifyEmailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.codeSentDescView = Utils.findRequiredViewAsType(source, R.id.code_sent_desc, "field 'codeSentDescView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // The back key is wired only to onClickBack and is not stored in any fragment field, so
    // backKeyView is the only reference unbind has to detach its listener.
    View view = Utils.findRequiredView(source, R.id.back_key, "method 'onClickBack'");
    backKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    VerifyEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeSentDescView = null;
    target.titleView = null;

    backKeyView.setOnClickListener(null);
    backKeyView = null;

    super.unbind();
  }
}
