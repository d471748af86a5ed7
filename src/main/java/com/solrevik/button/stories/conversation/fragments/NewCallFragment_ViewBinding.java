/*
 * Binds NewCallFragment's view fields, one color, two strings and three click handlers from an
 * inflated layout, and clears them again. The constructor looks up each id in the source view, and
 * the Utils lookups reject a view that is missing or of the wrong type. The three clickable views
 * are kept in fields so unbind can remove their listeners. unbind nulls every bound view field and
 * can run once; a second call throws IllegalStateException.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvarel.components.toolbars.VeonToolbar;
import com.jaldatro.veon.R;

public class NewCallFragment_ViewBinding implements Unbinder {
  private NewCallFragment target;

  /**
   * The clickable views are held here only so unbind can detach their listeners.
   */
  private View rootBottomSheetView;

  private View cancelView;

  private View bottomSheetCancelView;

  public NewCallFragment_ViewBinding(final NewCallFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.users_list, "field 'recyclerView'", RecyclerView.class);
    target.veonToolbar = Utils.findRequiredViewAsType(source, R.id.veon_toolbar, "field 'veonToolbar'", VeonToolbar.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchText'", EditText.class);
    // One lookup serves both the field and the click target: the view is cast to TextView and
    // given a DebouncingOnClickListener that calls onClickClearText.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickClearText'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClearText();
      }
    });
    target.searchDelimiter = Utils.findRequiredView(source, R.id.search_layout_delimiter, "field 'searchDelimiter'");
    // The root sheet view is bound the same way, so a tap on it calls onClickRootBottomSheet,
    // which hides the sheet.
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'rootBottomSheet' and method 'onClickRootBottomSheet'");
    target.rootBottomSheet = Utils.castView(view, R.id.root_bottom_sheet, "field 'rootBottomSheet'", ViewGroup.class);
    rootBottomSheetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRootBottomSheet();
      }
    });
    target.bottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitle'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    target.bottomSheetButton = Utils.findRequiredView(source, R.id.bottom_sheet_button, "field 'bottomSheetButton'");
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel' and method 'onClickBottomSheetBottomCancel'");
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    bottomSheetCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBottomSheetBottomCancel();
      }
    });
    target.noContactsLayout = Utils.findRequiredViewAsType(source, R.id.no_contacts_layout, "field 'noContactsLayout'", LinearLayout.class);
    target.noContactsText = Utils.findRequiredViewAsType(source, R.id.no_contacts_text, "field 'noContactsText'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");

    // The color and both strings are resolved once, from the source view's context, at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.titleBgColor = ContextCompat.getColor(context, R.color.light_gray_5);
    target.searchForPeople = res.getString(R.string.search_for_people_part);
    target.syncContacts = res.getString(R.string.sync_part);
  }

  @Override
  public void unbind() {
    NewCallFragment target = this.target;
    // A null target means unbind already ran, so repeating it fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.veonToolbar = null;
    target.searchText = null;
    target.cancel = null;
    target.searchDelimiter = null;
    target.rootBottomSheet = null;
    target.bottomSheetTitle = null;
    target.bottomSheetList = null;
    target.bottomSheetButton = null;
    target.bottomSheetCancel = null;
    target.noContactsLayout = null;
    target.noContactsText = null;
    target.progressBar = null;

    // Listeners are removed so the views no longer call back into the fragment after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
    rootBottomSheetView.setOnClickListener(null);
    rootBottomSheetView = null;
    bottomSheetCancelView.setOnClickListener(null);
    bottomSheetCancelView = null;
  }
}
