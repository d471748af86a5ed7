/*
 * Binds a SetUserFragment to views under a source view. The constructor finds each required view
 * by id, casts it where a typed field needs that, and writes it into the fragment's fields. It
 * also wires seven click listeners to the fragment's handlers and loads an icon size and a
 * drawable from resources. Each clicked view is also kept in this object's own fields so unbind
 * can detach its listener. unbind clears the fragment's view fields and those listeners, and a
 * second call throws IllegalStateException.
 */
package com.solrevik.button.stories.me.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class SetUserFragment_ViewBinding implements Unbinder {
  private SetUserFragment target;
  /**
   * Views that hold click listeners, kept only so unbind can remove them. avatarClickView and
   * avatarEmptyClickView both lead to onClickAvatar.
   */
  private View avatarClickView;
  private View birthdayClickView;
  private View cityClickView;
  private View relationshipClickView;
  private View genderClickView;
  private View avatarEmptyClickView;
  private View verifyEmailClickView;

  public SetUserFragment_ViewBinding(final SetUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the quoted field and method, when the id is absent from the
    // layout. The one view it returns is cast for the typed field and also gets the click
    // listener, so a single lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'onClickAvatar'");
    target.avatarView = Utils.castView(view, R.id.avatar, "field 'avatarView'", ImageView.class);
    avatarClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps run onClickAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    // progressView, emailInfoLayout and root are bound as plain View, so no cast is made for them.
    target.progressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressView'");
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    target.firstNameEditLayout = Utils.findRequiredViewAsType(source, R.id.first_name_edit_layout, "field 'firstNameEditLayout'", TextInputLayout.class);
    target.lastNameEditLayout = Utils.findRequiredViewAsType(source, R.id.last_name_edit_layout, "field 'lastNameEditLayout'", TextInputLayout.class);
    target.emailEditLayout = Utils.findRequiredViewAsType(source, R.id.email_edit_layout, "field 'emailEditLayout'", TextInputLayout.class);
    target.emailInfoLayout = Utils.findRequiredView(source, R.id.email_info_layout, "field 'emailInfoLayout'");
    target.firstNameEdit = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstNameEdit'", TextInputEditText.class);
    target.lastNameEdit = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'lastNameEdit'", TextInputEditText.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'emailEdit'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.birthday_edit, "field 'birthdayEdit' and method 'onClickBirthday'");
    target.birthdayEdit = Utils.castView(view, R.id.birthday_edit, "field 'birthdayEdit'", TextView.class);
    birthdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.city_text, "field 'cityView' and method 'onClickCity'");
    target.cityView = Utils.castView(view, R.id.city_text, "field 'cityView'", TextView.class);
    cityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.relationship_text, "field 'relationshipText' and method 'onClickRelationship'");
    target.relationshipText = Utils.castView(view, R.id.relationship_text, "field 'relationshipText'", TextView.class);
    relationshipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRelationship();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_text, "field 'genderTextView' and method 'onClickGender'");
    target.genderTextView = Utils.castView(view, R.id.gender_text, "field 'genderTextView'", TextView.class);
    genderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender();
      }
    });
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    
    // The empty-avatar placeholder is kept as a plain View and shares onClickAvatar with the
    // avatar image, so tapping either one runs the same handler.
    view = Utils.findRequiredView(source, R.id.avatar_empty, "field 'avatarEmptyView' and method 'onClickAvatar'");
    target.avatarEmptyView = view;
    avatarEmptyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    
    view = Utils.findRequiredView(source, R.id.verify_email, "field 'verifyEmailView' and method 'onClickVerifyEmail'");
    target.verifyEmailView = Utils.castView(view, R.id.verify_email, "field 'verifyEmailView'", TextView.class);
    verifyEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVerifyEmail();
      }
    });
    
    // Resources come from the source view's context. getDimensionPixelSize converts the dimension
    // to whole pixels for that display.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.verifiedIconSize = res.getDimensionPixelSize(R.dimen.icon_size_small);
    target.verifiedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_circle_accept);
  }

  @Override
  public void unbind() {
    SetUserFragment target = this.target;
    // target is copied to a local and the field is nulled first, so a repeated unbind fails at
    // once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are cleared; verifiedIconSize and verifiedDrawable stay set on the
    // fragment.
    target.avatarView = null;
    target.progressView = null;
    target.veonToolbar = null;
    target.firstNameEditLayout = null;
    target.lastNameEditLayout = null;
    target.emailEditLayout = null;
    target.emailInfoLayout = null;
    target.firstNameEdit = null;
    target.lastNameEdit = null;
    target.emailEdit = null;
    target.birthdayEdit = null;
    target.cityView = null;
    target.relationshipText = null;
    target.genderTextView = null;
    target.root = null;
    target.avatarEmptyView = null;
    target.verifyEmailView = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from holding
    // a reference to it.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    cityClickView.setOnClickListener(null);
    cityClickView = null;
    relationshipClickView.setOnClickListener(null);
    relationshipClickView = null;
    genderClickView.setOnClickListener(null);
    genderClickView = null;
    avatarEmptyClickView.setOnClickListener(null);
    avatarEmptyClickView = null;
    verifyEmailClickView.setOnClickListener(null);
    verifyEmailClickView = null;
  }
}
