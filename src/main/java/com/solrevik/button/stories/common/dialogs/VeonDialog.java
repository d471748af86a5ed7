package com.solrevik.button.stories.common.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatro.veon.R;

/**
 * The app's own dialog (layout veon_dialog): icon, title, text, an optional phone number or
 * remaining-minutes counter, and up to two buttons. Views are bound by VeonDialog_ViewBinding.
 */
public class VeonDialog extends AppCompatDialog {

    TextView negativeButton;
    TextView positiveButton;
    TextView title;
    TextView text;
    ImageView icon;
    FrameLayout frameContainer;
    LinearLayout linearContainer;
    TextView numberView;
    View veonOutLayout;
    TextView minutesTextView;
    TextView minutesLabelView;
    int redColor;
    int blackSolid;

    public VeonDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.veon_dialog);
        // the window spans the screen's width, as BaseDialogFragment sets the app's other dialogs
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        new VeonDialog_ViewBinding(this, getWindow().getDecorView());
    }

    @Override
    public void setTitle(CharSequence value) {
        setText(title, value);
    }

    public void setText(CharSequence value) {
        setText(text, value);
    }

    public void setMessage(CharSequence value) {
        setText(text, value);
    }

    public void setSubtitle(CharSequence value) {
        frameContainer.removeAllViews();
        if (!TextUtils.isEmpty(value)) {
            TextView subtitle = new TextView(getContext());
            subtitle.setText(value);
            frameContainer.addView(subtitle);
        }
        frameContainer.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int iconResId) {
        setIcon(iconResId, true);
    }

    /** A disabled icon is shown faded. 0 or -1 (the callers' "no icon") hides it. */
    public void setIcon(int iconResId, boolean enabled) {
        if (iconResId > 0) {
            icon.setImageResource(iconResId);
        }
        icon.setAlpha(enabled ? 1f : 0.4f);
        icon.setVisibility(iconResId > 0 ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    public void setPhoneNumber(CharSequence phoneNumber) {
        setText(numberView, phoneNumber);
    }

    /** Shows the remaining minutes, in red when none are left. */
    public void setCount(int remaining) {
        veonOutLayout.setVisibility(View.VISIBLE);
        minutesTextView.setText(String.valueOf(remaining));
        minutesTextView.setTextColor(remaining > 0 ? blackSolid : redColor);
    }

    public void setPositiveButton(CharSequence label, View.OnClickListener listener) {
        setButton(positiveButton, label, listener);
    }

    public void setNegativeButton(CharSequence label, View.OnClickListener listener) {
        setButton(negativeButton, label, listener);
    }

    public void setNegativeButtonHidden(boolean hidden) {
        negativeButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** One-button dialog. */
    public void setButton(CharSequence label, View.OnClickListener listener) {
        setButton(positiveButton, label, listener);
    }

    /** The close control is the negative button labelled "Close"; it dismisses the dialog. */
    public void setCloseVisible(boolean visible) {
        setButton(negativeButton, visible ? getContext().getString(R.string.close) : null, v -> dismiss());
    }

    private static void setText(TextView view, CharSequence value) {
        view.setText(value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    private static void setButton(TextView button, CharSequence label, View.OnClickListener listener) {
        setText(button, label);
        button.setOnClickListener(listener);
    }
}
