/*
 * Shows a frameless, cancelable confirmation dialog whose title, text, image and up to two
 * coloured buttons come from an Args object. newInstance copies every Args field into the
 * fragment's argument Bundle under string keys, and onViewCreated reads the same keys back to fill
 * the views, hiding any part that has empty text or no image. The view fields are filled by
 * AcceptDialog_ViewBinding, which also routes button clicks to the two click methods. The positive
 * button posts a Note carrying the caller's tag, while the negative button and cancelling both
 * post a Ping, so an event bus subscriber can tell acceptance from refusal.
 */
package com.solrevik.button.stories.common.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrevik.button.BaseDialogFragment;
import com.solrevik.button.events.Note;
import com.solrevik.button.events.Ping;
import com.jaldatro.veon.R;

public class AcceptDialog extends BaseDialogFragment {

    /**
     * Caller-chosen tag read from the arguments in onViewCreated and echoed back in the Note
     * posted by the positive button; it is null until the view has been created.
     */
    private String tag;

    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.dialog_text)
    TextView dialogTextView;
    @BindView(R.id.dialog_image)
    ImageView imageView;
    @BindView(R.id.positive_button)
    TextView positiveButton;
    @BindView(R.id.negative_button)
    TextView negativeButton;

    /**
     * Plain holder the caller fills before newInstance; every field is copied into the argument
     * Bundle, so the dialog keeps no reference to the Args object itself.
     */
    public static class Args {
        public String tag;
        public String text;
        public String title;
        public String positiveButtonText;
        public int positiveButtonColor;
        public int positiveButtonTextColor;
        public String negativeButtonText;
        public int negativeButtonColor;
        public int negativeButtonTextColor;
        /**
         * Text colours of the title and the description; 0 keeps the layout's colour.
         */
        public int titleColor;
        public int descriptionColor;
        /**
         * Means no image: onViewCreated shows an image only for ids above -1, so leaving this
         * default hides the image view.
         */
        public int imageResourceId = -1;
    }

    /**
     * Putting the values in the argument Bundle lets them survive the fragment being recreated by
     * the system; each key here must match the key read in onViewCreated.
     */
    public static AcceptDialog newInstance(Args args) {

        AcceptDialog dialog = new AcceptDialog();

        Bundle bundle = new Bundle();
        bundle.putString("TAG", args.tag);
        bundle.putString("TEXT", args.text);
        bundle.putString("TITLE", args.title);
        bundle.putString("POSITIVE_BUTTON_TEXT", args.positiveButtonText);
        bundle.putInt("POSITIVE_BUTTON_COLOR", args.positiveButtonColor);
        bundle.putInt("POSITIVE_BUTTON_TEXT_COLOR", args.positiveButtonTextColor);
        bundle.putString("NEGATIVE_BUTTON_TEXT", args.negativeButtonText);
        bundle.putInt("NEGATIVE_BUTTON_COLOR", args.negativeButtonColor);
        bundle.putInt("NEGATIVE_BUTTON_TEXT_COLOR", args.negativeButtonTextColor);
        bundle.putInt("IMAGE_RESOURCE_ID", args.imageResourceId);
        bundle.putInt("TITLE_COLOR", args.titleColor);
        bundle.putInt("DESCRIPTION_COLOR", args.descriptionColor);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the custom style drops the platform dialog frame, and being
        // cancelable lets back or an outside touch reach onCancel.
        setStyle(STYLE_NO_FRAME, R.style.AcceptDialogStyle);
        setCancelable(true);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling posts the same Ping as the negative button, so subscribers treat both as a
        // refusal.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Ping());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.accept_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle extras = getArguments();

        tag = extras.getString("TAG");
        String positiveButtonText = extras.getString("POSITIVE_BUTTON_TEXT");
        int positiveButtonColor = extras.getInt("POSITIVE_BUTTON_COLOR");
        int positiveButtonTextColor = extras.getInt("POSITIVE_BUTTON_TEXT_COLOR");
        String negativeButtonText = extras.getString("NEGATIVE_BUTTON_TEXT");
        int negativeButtonColor = extras.getInt("NEGATIVE_BUTTON_COLOR");
        int negativeButtonTextColor = extras.getInt("NEGATIVE_BUTTON_TEXT_COLOR");
        String title = extras.getString("TITLE");
        String text = extras.getString("TEXT");

        // Default -1 matches the Args default, so a Bundle without this key also hides the image.
        int imageResourceId = extras.getInt("IMAGE_RESOURCE_ID", -1);

        setTextOrHide(titleTextView, title);
        setTextOrHide(dialogTextView, text);
        // Colours go through setTextColor, which skips 0 so the layout's own colour stays.
        setTextColor(titleTextView, extras.getInt("TITLE_COLOR"));
        setTextColor(dialogTextView, extras.getInt("DESCRIPTION_COLOR"));

        if (imageResourceId > -1) {
            imageView.setImageResource(imageResourceId);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A button with null or empty text is hidden; with text, its background and text colours
        // are applied as given, so a colour left at 0 is set as fully transparent.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setText(positiveButtonText);
            positiveButton.setBackgroundColor(positiveButtonColor);
            positiveButton.setTextColor(positiveButtonTextColor);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setText(negativeButtonText);
            negativeButton.setBackgroundColor(negativeButtonColor);
            negativeButton.setTextColor(negativeButtonTextColor);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE rather than leaving the view empty, so the hidden view takes no space in the
     * layout.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void setTextColor(TextView textView, int color) {
        if (color != 0) {
            textView.setTextColor(color);
        }
    }

    @OnClick(R.id.positive_button)
    public void onClickPositiveButton() {
        // The event is posted before dismiss, so the receiver learns which dialog was accepted
        // through the tag.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Note(tag));
        dismiss();
    }

    @OnClick(R.id.negative_button)
    public void onClickNegativeButton() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new Ping());
        dismiss();
    }
}
