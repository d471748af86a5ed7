package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.solrevik.button.stories.common.widget.TriangleImageView;
import com.solvarel.components.toolbars.VeonBaseToolbar;

import java.util.Calendar;

import rx.Subscription;

/**
 * View, fragment and dialog helpers of the newer screens. Where ViewHelper already does the work,
 * these delegate to it.
 */
public final class ViewUtils {

    /** Swallows clicks, so they don't reach the views behind. */
    public static final View.OnClickListener EMPTY_CLICK_LISTENER = v -> { };

    private ViewUtils() {
    }

    public static boolean isAttached(View view) {
        return view != null && view.getHandler() != null;
    }

    /** On the view's own thread; a caller on another thread (an ASYNC event subscriber) has it posted there. */
    public static void setVisibilityIfAttached(View view, int visibility) {
        android.os.Handler handler = view != null ? view.getHandler() : null;
        if (handler != null && handler.getLooper().isCurrentThread()) {
            view.setVisibility(visibility);
        } else if (handler != null) {
            handler.post(() -> view.setVisibility(visibility));
        }
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setTextIfAttached(TextView view, CharSequence text) {
        if (isAttached(view)) {
            view.setText(text);
        }
    }

    public static void setTextRes(TextView view, @StringRes int textRes) {
        if (isAttached(view)) {
            view.setText(textRes);
        }
    }

    public static void setBorderColorIfAttached(TriangleImageView view, int color) {
        if (isAttached(view)) {
            view.setCurrentCallStateBorderColor(color);
        }
    }

    public static void runWhenAttached(final View view, final Runnable action) {
        if (isAttached(view)) {
            action.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static void setKeyboardVisible(View view, boolean visible) {
        ViewHelper.setKeyboardVisibility(view, visible);
    }

    public static void setKeyboardVisibleDelayed(final View view, final boolean visible, long delayMillis) {
        view.postDelayed(() -> setKeyboardVisible(view, visible), delayMillis);
    }

    public static Calendar getCalendar() {
        return ViewHelper.getCalendarFoUi();
    }

    public static int generateId() {
        return ViewHelper.generateId();
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        ViewHelper.setBackgroundDrawable(view, drawable);
    }

    public static void setHintText(EditText editText, String hint) {
        ViewHelper.setEditTextHint(editText, hint);
    }

    public static void setLinkText(TextView textView, @StringRes int desc, @StringRes int link, Typeface typeface, View.OnClickListener listener) {
        ViewHelper.prepareTextWithLink(textView, desc, link, listener);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public static void showSnackbar(Activity activity, View parentView, String message) {
        ViewHelper.postSnackbar(activity, parentView, message);
    }

    public static void showSnackbarRes(Activity activity, View parentView, @StringRes int message) {
        ViewHelper.postSnackbar(activity, parentView, message);
    }

    public static boolean isImeSubmitAction(int actionId, KeyEvent event) {
        return ViewHelper.isDonePressed(actionId, event);
    }

    /** Submitting from the keyboard hides it and hands the current text to the watcher. */
    public static void setImeActionListener(final EditText editText, final TextWatcher watcher) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (isImeSubmitAction(actionId, event) || actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
                    || actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
                setKeyboardVisible(editText, false);
                watcher.afterTextChanged(editText.getText());
                return true;
            }
            return false;
        });
    }

    public static void applyVideoAspectRatio(AspectRatioFrameLayout frame, TextureView textureView, int width, int height, int unappliedRotationDegrees) {
        ViewHelper.applyVideoRotation(frame, textureView, width, height, unappliedRotationDegrees, 1f);
    }

    public static void setGradientColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setImmersiveMode(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** True while the image view still shows something to draw on (it was not recycled). */
    public static boolean isValid(ImageView imageView) {
        return imageView != null && imageView.getDrawable() != null;
    }

    public static void runOnPreDraw(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    public static void runOnGlobalLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void replaceFragmentNoAnimation(FragmentManager fragmentManager, int containerId, Fragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void showDialog(DialogFragment dialog, Activity activity, String tag) {
        if (activity instanceof FragmentActivity) {
            showDialogInManager(dialog, activity, ((FragmentActivity) activity).getSupportFragmentManager(), tag);
        }
    }

    public static void showDialogInManager(DialogFragment dialog, Activity activity, FragmentManager fragmentManager, String tag) {
        if (activity == null || activity.isFinishing() || fragmentManager == null || fragmentManager.isStateSaved()) {
            return;
        }
        dialog.show(fragmentManager, tag);
    }

    /** Finds the activity behind the context and goes back as the back key would. */
    public static void navigateBack(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    public static void setBackNavigation(final Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(v -> navigateBack(toolbar.getContext()));
    }

    public static Subscription subscribeBackNavigation(final VeonBaseToolbar toolbar) {
        return toolbar.getActions()
                .filter(action -> action == VeonBaseToolbar.ToolbarAction.LEFT)
                .subscribe(action -> navigateBack(toolbar.getContext()));
    }
}
