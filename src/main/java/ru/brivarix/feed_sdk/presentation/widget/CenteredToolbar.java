/*
 * Replaces the toolbar's own title area with a centered title and an optional subtitle, stacked in
 * a RelativeLayout that is added as a child view. The constructors run initViews, which builds the
 * container and the title and then calls the overridable initSubtitle hook, so subclasses decide
 * whether a subtitle view exists. onLayout shifts the container so its middle sits at the middle
 * of the screen rather than the middle of the toolbar, then centers each text inside the
 * container. The title, subtitle and text color setters are redirected to these views.
 */
package ru.brivarix.feed_sdk.presentation.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ru.brivarix.feed_sdk.R;
import ru.brivarix.feed_sdk.utils.FontUtils;
import ru.brivarix.feed_sdk.utils.ViewUtils;

public class CenteredToolbar extends Toolbar {
    /**
     * Set from getContext() in initViews and used to build every child view, read styles and query
     * the screen width.
     */
    private Context context;

    private RelativeLayout container;
    private android.widget.TextView titleView;
    private android.widget.TextView subtitleView;

    @SuppressLint("PrivateResource")
    private static final int titleTextAppearance = android.support.v7.appcompat.R.styleable.Toolbar_titleTextAppearance;
    @SuppressLint("PrivateResource")
    private static final int subtitleTextAppearance = android.support.v7.appcompat.R.styleable.Toolbar_subtitleTextAppearance;

    /**
     * A scratch buffer shared by all instances and overwritten on each layout pass; its contents
     * only hold meaning right after getLocationOnScreen fills it.
     */
    private static final int[] locationOnScreen = new int[2];

    public CenteredToolbar(Context context) {
        super(context);
        initViews(null);
    }

    public CenteredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CenteredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        context = getContext();

        // вложенный контейнер
        container = new RelativeLayout(context);
        // центрируем содержимое
        container.setGravity(Gravity.CENTER);
        // LayoutParams here is the Toolbar's own nested type: the container wraps the text width
        // and takes the full toolbar height.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        addView(container);

        // Reads the Toolbar styleable from the inflation attributes, so a titleTextAppearance set
        // in the layout overrides the default style; the array is recycled right after use.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, android.support.v7.appcompat.R.styleable.Toolbar, 0, 0);
        // заголовок
        titleView = createTextView(a, titleTextAppearance, R.style.CenteredToolbarTitle);
        a.recycle();
        // A generated id lets the subtitle be placed below the title by a RelativeLayout rule.
        titleView.setId(ViewUtils.nextId());
        container.addView(titleView);

        // Runs last because the subtitle is positioned relative to the title, which must already
        // have an id and be in the container.
        initSubtitle(attrs);
    }

    protected void initSubtitle(AttributeSet attrs) {
        // подзаголовок
        configureSubtitle(true, attrs);
    }

    /**
     * @param addSubtitle нужен ли подзаголовок
     * @param attrs       атрибуты для определения стиля подзаголовка
     */
    protected void configureSubtitle(boolean addSubtitle, AttributeSet attrs) {
        // When false, subtitleView stays null and every subtitle setter leaves the text unchanged.
        if (addSubtitle) {
            TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, android.support.v7.appcompat.R.styleable.Toolbar, 0, 0);
            subtitleView = createTextView(a, subtitleTextAppearance, R.style.CenteredToolbarSubTitle);
            a.recycle();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            // выстраиваем ниже заголовка
            layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
            subtitleView.setLayoutParams(layoutParams);
            container.addView(subtitleView);
        }
    }

    /**
     * Builds a single-line, end-ellipsized, centered text view with the library font and
     * wrap-content RelativeLayout params, which configureSubtitle later casts and extends with a
     * BELOW rule.
     */
    private android.widget.TextView createTextView(TintTypedArray a, int sourceAttr, int defaultStyle) {
        AppCompatTextView textView = new AppCompatTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);


        // A resource id of 0 means the attribute was absent, so the given default style is used
        // instead.
        int textAppearance = a.getResourceId(sourceAttr, 0);
        if (textAppearance == 0) {
            textAppearance = defaultStyle;
        }
        textView.setTextAppearance(context, textAppearance);
        textView.setTypeface(FontUtils.getTypeface(context));
        textView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //ширина контейнера с текстами
        int containerWidth = container.getMeasuredWidth();

        // The location includes any translation applied earlier, so the shift below is added to
        // the current translation and settles. Example: on a 1080 screen, a 400-wide container at
        // x 160 with translation 0 gets 0 + (-160 + 540 - 200) = 180; on the next pass x is 340,
        // so 180 + (-340 + 540 - 200) stays 180.
        container.getLocationOnScreen(locationOnScreen);
        // центрируем контейнер по ширине экрана
        container.setTranslationX(container.getTranslationX() + (-locationOnScreen[0] + (ViewUtils.getScreenWidth(context) / 2) - (containerWidth / 2)));

        // центрируем тексты по контейнеру
        if (titleView != null) {
            // Example: a 400-wide container and a 250-wide title give an offset of 75. Integer
            // division drops the half pixel on odd differences.
            titleView.setTranslationX((containerWidth - titleView.getMeasuredWidth()) / 2);
        }
        if (subtitleView != null) {
            subtitleView.setTranslationX((containerWidth - subtitleView.getMeasuredWidth()) / 2);
        }
    }

    @Override
    public void setTitle(int resId) {
        // Calls that come before initViews has created the views find null and are dropped; the
        // null checks keep them from failing.
        if (titleView != null) {
            titleView.setText(resId);
            invalidate();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        invalidate();
    }

    @Override
    public void setSubtitle(int resId) {
        if (subtitleView != null) {
            subtitleView.setText(resId);
        }
        invalidate();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (subtitleView != null) {
            subtitleView.setText(subtitle);
            invalidate();
        }
    }

    @Override
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
            invalidate();
        }
    }

    @Override
    public void setSubtitleTextColor(int color) {
        if (subtitleView != null) {
            subtitleView.setTextColor(color);
            invalidate();
        }
    }
}
