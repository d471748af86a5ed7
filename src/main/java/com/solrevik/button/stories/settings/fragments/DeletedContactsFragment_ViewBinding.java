package com.solrevik.button.stories.settings.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

/**
 * Binds DeletedContactsFragment's fields and click handlers to its layout, in the form ButterKnife generates (the class had none).
 */
public class DeletedContactsFragment_ViewBinding implements Unbinder {
  private DeletedContactsFragment target;

  private View rootBottomSheetView;

  private View bottomSheetCancelView;

  public DeletedContactsFragment_ViewBinding(final DeletedContactsFragment target, View source) {
    this.target = target;

    View view;
    target.contactsView = Utils.findRequiredViewAsType(source, R.id.blocked_contacts, "field 'contactsView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'rootBottomSheet' and method 'onClickRootBottomSheet'");
    target.rootBottomSheet = Utils.castView(view, R.id.root_bottom_sheet, "field 'rootBottomSheet'", ViewGroup.class);
    rootBottomSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRootBottomSheet();
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", ViewGroup.class);
    target.bottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitle'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    target.bottomSheetButton = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_button, "field 'bottomSheetButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel' and method 'onClickBottomSheetCancel'");
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    bottomSheetCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBottomSheetCancel();
      }
    });

    Context context = source.getContext();
    target.divider = ContextCompat.getDrawable(context, R.drawable.divider);
  }

  @Override
  public void unbind() {
    DeletedContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactsView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.rootBottomSheet = null;
    target.bottomSheet = null;
    target.bottomSheetTitle = null;
    target.bottomSheetList = null;
    target.bottomSheetButton = null;
    target.bottomSheetCancel = null;

    rootBottomSheetView.setOnClickListener(null);
    rootBottomSheetView = null;
    bottomSheetCancelView.setOnClickListener(null);
    bottomSheetCancelView = null;
  }
}
