/*
 * Binds a consent row that has a label with tappable links and a second label for optional extra
 * info, with no checkbox. Its descriptionChanges stream reports the first text placed on the label
 * after subscribing, which lets a creator react when the holder is first bound.
 */
package com.jaldatro.veon.sdk.onboarding.consents.adapter.delegates;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.solvarel.common.Strings;
import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.onboarding.consents.adapter.model.ConsentViewModel;
import com.jaldatro.veon.sdk.widget.adapter.BindingViewHolder;

import rx.Observable;

public class DefaultConsentsViewHolder extends BindingViewHolder {

    @BindView(R.id.onboarding_consents_list_item_label) TextView mDescriptionView;

    @BindView(R.id.onboarding_consents_special_list_item_label)
    TextView mSpecialDescriptionTextView;

    private ConsentViewModel item;

    public DefaultConsentsViewHolder(View itemView) {
        super(itemView);
        setUp();
    }

    private void setUp() {
        ButterKnife.bind(this, itemView);
        mDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bind(Object item) {
        this.item = (ConsentViewModel) item;
        mDescriptionView.setText(this.item.getText());
        // Blank additional info clears the special label's text, including on a
        // recycled holder.
        if (!Strings.isBlank(this.item.getAdditionalInfo())) {
            mSpecialDescriptionTextView.setText(this.item.getAdditionalInfo());
        } else {
            mSpecialDescriptionTextView.setText("");
        }
    }

    /**
     * RxBinding's textChanges emits the current text on subscribe. skip(1) drops that value and
     * take(1) keeps the next change, so one subscription yields at most one value, typically the
     * text from the first bind, and then completes.
     */
    public Observable<String> descriptionChanges() {
        return RxTextView.textChanges(mDescriptionView)
                .skip(1)
                .take(1)
                .map((sequence) -> sequence.toString());
    }

}
