/*
 * Binds ChatFragment's views, click handlers and resource values on top of the base binding, which
 * runs first and fills the shared fields. Each view with a click method gets a
 * DebouncingOnClickListener that forwards to the fragment method. That view is also kept in a
 * private field so unbind can detach its listener. Colors and the call flag are read from the
 * layout's context at bind time. unbind reverses the work: it clears the fragment's view fields,
 * removes the seven listeners, then lets the base binding clear its own fields.
 */
package com.solrevik.button.stories.conversation.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrevik.button.stories.conversation.widgets.AspectRatioGifImageView;
import com.solvarel.components.loaders.VeonOverlayLoader;
import com.jaldatro.veon.R;

public class ChatFragment_ViewBinding extends BaseChatFragment_ViewBinding {
  private ChatFragment target;

  /**
   * Click-bound views held only for unbind. For gif_delete and send the fragment has no field of
   * its own here, so these private fields are what unbind uses to detach their listeners.
   */
  private View viewCameraKeyboard;

  private View viewAudioKeyboard;

  private View viewMoreKeyboard;

  private View viewRootBottomSheet;

  private View viewBottomSheetCancel;

  private View viewGifDelete;

  private View viewSend;

  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    // The base constructor runs first, so sendView, rootView and the other shared fields are
    // already set before the bindings below.
    super(target, source);
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.camera_keyboard, "field 'cameraKeyboardIcon' and method 'onClickCameraKeyboard'");
    target.cameraKeyboardIcon = Utils.castView(view, R.id.camera_keyboard, "field 'cameraKeyboardIcon'", ImageView.class);
    viewCameraKeyboard = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches onClickCameraKeyboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCameraKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_keyboard, "field 'audioKeyboardIcon' and method 'onClickAudioKeyboard'");
    target.audioKeyboardIcon = Utils.castView(view, R.id.audio_keyboard, "field 'audioKeyboardIcon'", ImageView.class);
    viewAudioKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAudioKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_keyboard, "field 'moreKeyboardIcon' and method 'onMoreClicked'");
    target.moreKeyboardIcon = Utils.castView(view, R.id.more_keyboard, "field 'moreKeyboardIcon'", ImageView.class);
    viewMoreKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClicked();
      }
    });
    // R.id.root is also bound by the base binding as rootView, so both fields refer to the same
    // view.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.root_bottom_sheet, "field 'rootBottomSheet' and method 'onClickRootBottomSheet'");
    target.rootBottomSheet = Utils.castView(view, R.id.root_bottom_sheet, "field 'rootBottomSheet'", ViewGroup.class);
    viewRootBottomSheet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRootBottomSheet();
      }
    });
    target.bottomSheetTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'bottomSheetTitle'", TextView.class);
    target.bottomSheetList = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_list, "field 'bottomSheetList'", ViewGroup.class);
    target.bottomSheetButton = Utils.findRequiredView(source, R.id.bottom_sheet_button, "field 'bottomSheetButton'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottom, "field 'bottomView'");
    view = Utils.findRequiredView(source, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel' and method 'onClickBottomSheetCancel'");
    target.bottomSheetCancel = Utils.castView(view, R.id.bottom_sheet_cancel, "field 'bottomSheetCancel'", TextView.class);
    viewBottomSheetCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBottomSheetCancel();
      }
    });
    target.gifPreview = Utils.findRequiredViewAsType(source, R.id.gif_preview, "field 'gifPreview'", AspectRatioGifImageView.class);
    target.gifLayout = Utils.findRequiredView(source, R.id.gif_layout, "field 'gifLayout'");
    target.smsOutAddView = Utils.findRequiredViewAsType(source, R.id.sms_out_add, "field 'smsOutAddView'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    target.counterView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counterView'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", VeonOverlayLoader.class);
    target.fakeKeyboard = Utils.findRequiredViewAsType(source, R.id.fake_keyboard_placeholder, "field 'fakeKeyboard'", FrameLayout.class);
    // Bound for its click only; no fragment field is set from this view.
    view = Utils.findRequiredView(source, R.id.gif_delete, "method 'onClickDeleteGif'");
    viewGifDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteGif();
      }
    });
    // Same view as the base binding's sendView; here it only gets the onClickSend listener.
    view = Utils.findRequiredView(source, R.id.send, "method 'onClickSend'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSend();
      }
    });

    // These values are read once per binding from the source view's context. They are primitives,
    // so unbind leaves them in place.
    Context context = source.getContext();
    target.callAvailable = context.getResources().getBoolean(R.bool.call_available);
    target.titleBgColor = ContextCompat.getColor(context, R.color.light_gray_5);
    target.colorBlack = ContextCompat.getColor(context, R.color.black_solid);
    target.colorRed = ContextCompat.getColor(context, R.color.red);
  }

  @Override
  public void unbind() {
    // Throws on a second call because target is already null.
    ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraKeyboardIcon = null;
    target.audioKeyboardIcon = null;
    target.moreKeyboardIcon = null;
    target.root = null;
    target.editLayout = null;
    target.rootBottomSheet = null;
    target.bottomSheetTitle = null;
    target.bottomSheetList = null;
    target.bottomSheetButton = null;
    target.bottomView = null;
    target.bottomSheetCancel = null;
    target.gifPreview = null;
    target.gifLayout = null;
    target.smsOutAddView = null;
    target.errorView = null;
    target.counterView = null;
    target.loadingView = null;
    target.fakeKeyboard = null;

    // Each anonymous listener holds the fragment. Detaching it means the views no longer keep the
    // fragment reachable after unbind.
    viewCameraKeyboard.setOnClickListener(null);
    viewCameraKeyboard = null;
    viewAudioKeyboard.setOnClickListener(null);
    viewAudioKeyboard = null;
    viewMoreKeyboard.setOnClickListener(null);
    viewMoreKeyboard = null;
    viewRootBottomSheet.setOnClickListener(null);
    viewRootBottomSheet = null;
    viewBottomSheetCancel.setOnClickListener(null);
    viewBottomSheetCancel = null;
    viewGifDelete.setOnClickListener(null);
    viewGifDelete = null;
    viewSend.setOnClickListener(null);
    viewSend = null;

    // The base fields, including sendView and recyclerView, are cleared last.
    super.unbind();
  }
}
