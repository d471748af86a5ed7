/*
 * Static UI helpers for the main thread: formatting text with a clickable span, toolbar and app
 * bar setup, sizing views, keyboard visibility, snackbars, colour filters and video rotation.
 * Several helpers post work to the view or activity and re-check when it runs that the view still
 * has a handler, so late updates to detached views are dropped. A shared Calendar, an id counter
 * and a keyboard flag are static state shared by all callers.
 */
package com.solrevik.button.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.solrevik.button.BaseActivity;
import com.solrevik.button.R;
import com.solrevik.button.logger.ButtonLogger;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

@UiThread
public class ViewHelper {

    /**
     * 32 characters long, so setTextViewWidthForTextLength accepts lengths from 0 to 32 only.
     */
    private static final String LONG_STRING = "################################";
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    private static Calendar uiCalendar = Calendar.getInstance();
    /**
     * Captured once when the class loads and compared against the current thread by
     * getCalendarFoUi.
     */
    private static Thread uiThread = Looper.getMainLooper().getThread();
    /**
     * Last visibility asked of setKeyboardVisibility; the delayed hide reads it to see whether a
     * later call asked for the keyboard.
     */
    private static boolean showKeyboard;

    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The same Calendar instance is returned to every caller, so it is only handed out on the main
     * thread; other threads get an IllegalThreadStateException.
     */
    public static Calendar getCalendarFoUi() {
        if (Thread.currentThread() != uiThread) {
            throw new IllegalThreadStateException("Must be called on UI thread");
        }
        return uiCalendar;
    }

    /**
     * Compare-and-set loop: if another thread changed the counter between get and compareAndSet,
     * it retries with the new value. IDs run from 1 to 0x00FFFFFF; when the counter holds
     * 0x00FFFFFF, newValue becomes 0x01000000, which exceeds the limit, so the counter resets to 1
     * and 0x00FFFFFF is returned.
     */
    public static int generateId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // Keep generated IDs below 0x01000000.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static void prepareTextWithLink(TextView textView, @StringRes int desc, @StringRes int link, final View.OnClickListener listener) {
        Context context = textView.getContext();
        Resources resources = context.getResources();
        String link_string = resources.getString(link);
        // desc is a format string that receives the link text as its argument, so the link appears
        // inside fullText.
        String fullText = resources.getString(desc, link_string);
        SpannableString txt_span = new SpannableString(fullText);
        ClickableSpan link_span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.veon_blue));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the first occurrence of the link text in the formatted string.
        int start = fullText.indexOf(link_string);
        txt_span.setSpan(link_span, start, start + link_string.length(), 0);
        textView.setText(txt_span);
        // Without LinkMovementMethod the ClickableSpan would draw but not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground is used from API 16 upward; older versions use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void setGoBackListener(final Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity(toolbar.getContext());
                // Any other Activity always goes back, but a BaseActivity only does so while it
                // reports itself resumed.
                if (activity != null && (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isActivityResumed())) {
                    activity.onBackPressed();
                }
            }
        });
    }

    public static void setupToolbar(Toolbar toolbar, @DrawableRes int icon, @StringRes int title) {
        toolbar.setNavigationIcon(icon);
        toolbar.setTitle(title);
    }

    public static void disableAppbarOutline(@NonNull AppBarLayout appBarLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
        }
    }

    public static void setEditTextHint(@NonNull EditText editText, @NonNull String string) {
        editText.setHint(string);
    }

    public static void setTextViewWidthForTextLength(@NonNull TextView textView, int textLength) {
        Paint paint = textView.getPaint();
        // Width is measured from '#' glyphs in the view's own paint, so textLength 5 fixes both
        // minimum and maximum width to the width of "#####".
        int width = (int) paint.measureText(LONG_STRING.substring(0, textLength));
        textView.setMinimumWidth(width);
        textView.setMaxWidth(width);
    }

    public static void postViewVisibility(final View view, final int visibility) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the runnable runs, not when it is posted, so a view detached in
                    // between is left alone.
                    if (ViewHelper.isViewAttached(view)) {
                        view.setVisibility(visibility);
                    }
                }
            });
        }
    }

    public static void postSetText(final TextView textView, @StringRes int stringId) {
        postSetText(textView, textView.getContext().getString(stringId));
    }

    public static void postSetText(final TextView textView, final CharSequence text) {
        if (textView != null) {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    if (ViewHelper.isViewAttached(textView)) {
                        textView.setText(text);
                    }
                }
            });
        }
    }

    private static boolean isViewAttached(View view) {
        // A view with no handler is treated as detached.
        return (view != null) ? (view.getHandler() != null) : false;
    }

    public static void setKeyboardVisibility(final View view, final boolean isVisible) {
        final Activity activity = (view == null) ? null : getActivity(view.getContext());
        if (activity != null) {
            final InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
            // Recorded before anything else so that a hide's delayed check sees a show requested
            // within the next 50 ms.
            showKeyboard = isVisible;
            View v = activity.getCurrentFocus();
            if (isVisible) {
                if (v != null) {
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                }
            } else {
                // With nothing focused, the passed view's window token is used for hiding.
                if (v == null) {
                    v = view;
                }
                v.clearFocus();
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                final View finalV = v;
                // The hide is repeated after 50 ms unless a later call asked to show the keyboard;
                // for example, hide followed 20 ms later by show skips the second hide.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!showKeyboard) {
                            imm.hideSoftInputFromWindow(finalV.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. Any other context,
     * including null, is logged and yields null.
     */
    private static Activity getActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            activity = getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            ButtonLogger.error("Invalid context: " + context);
        }

        return activity;
    }

    public static void setColorFilter(ViewGroup view, @ColorInt int color) {
        // -1 is opaque white as a ColorInt, and it clears the filter instead of applying a
        // multiply filter.
        if (color != -1) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            view.getBackground().clearColorFilter();
        }
    }

    public static void applyVideoRotation(@NonNull AspectRatioFrameLayout videoFrame,
                                          @NonNull TextureView textureView, int width, int height,
                                          int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // At 90 or 270 degrees width and height swap. For example, 1920x1080 at 90 degrees with
        // pixel ratio 1 gives rotatedWidth 1080, rotatedHeight 1920 and aspect ratio 1080 / 1920 =
        // 0.5625. A zero height falls back to ratio 1.
        boolean isRotated = (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270);
        int rotatedWidth = isRotated ? height : width;
        int rotatedHeight = isRotated ? width : height;
        float aspectRatio = rotatedHeight == 0 ? 1 : (rotatedWidth * pixelWidthHeightRatio) / rotatedHeight;
        videoFrame.setAspectRatio(aspectRatio);
        // No transform is set at 0 degrees, so an existing transform on the TextureView is kept.
        if (unappliedRotationDegrees != 0) {
            textureView.setTransform(getTransform(rotatedWidth, rotatedHeight, unappliedRotationDegrees));
        }
    }

    private static Matrix getTransform(int width, int height, int rotation) {
        Matrix matrix = new Matrix();
        // Rotates about the centre, whose coordinates come from integer division, then stretches
        // vertically by height / width; for 1080 by 1920 the scale is about 1.78.
        matrix.setRotate(rotation, width / 2, height / 2);
        float scale = (float) height / width;
        matrix.postScale(1,  scale, width / 2, height / 2);
        return matrix;
    }

    public static void postSnackbar(Activity activity, final View parentView, final @StringRes int stringId) {
        if (activity != null) {
            // runOnUiThread runs immediately when already on the main thread and posts otherwise;
            // the attached check happens at run time.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ViewHelper.isViewAttached(parentView)) {
                        Snackbar.make(parentView, stringId, Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    public static void postSnackbar(Activity activity, final View parentView, final String string) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ViewHelper.isViewAttached(parentView)) {
                        Snackbar.make(parentView, string, Snackbar.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * A null event returns true only for a matching IME action.
     */
    public static boolean isDonePressed(int actionId, KeyEvent event) {
        // Accepts the search and done IME actions, or a hardware enter key press
        return actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }
}
