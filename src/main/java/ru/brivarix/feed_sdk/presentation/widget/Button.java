package ru.brivarix.feed_sdk.presentation.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ru.brivarix.feed_sdk.utils.FontUtils;

/**
 * Every constructor applies the FontUtils font, except inside the layout editor. The one-argument
 * constructor passes null attributes.
 */
public class Button extends AppCompatButton {

    public Button(Context context) {
        super(context);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, null);
        }
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, attrs);
        }
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //В редакторе разметки шрифт не применяем
        if (!isInEditMode()) {
            FontUtils.applyFont(this, context, attrs);
        }
    }

}
