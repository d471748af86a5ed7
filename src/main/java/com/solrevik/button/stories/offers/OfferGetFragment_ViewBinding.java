/*
 * Adds two debounced click listeners to the base offer bindings: the save view calls onClickSave
 * and the second button view calls onClickMyVeon. unbind removes both listeners and then lets the
 * base unbind clear its fields. A second unbind throws.
 */
package com.solrevik.button.stories.offers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class OfferGetFragment_ViewBinding extends BaseOfferFragment_ViewBinding {
    private OfferGetFragment target;

    private View saveButtonView;
    private View myVeonButtonView;

    public OfferGetFragment_ViewBinding(final OfferGetFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Neither view has a field in the fragment, so these private fields are the only
        // references unbind can use to detach the listeners.
        view = Utils.findRequiredView(source, R.id.save, "method 'onClickSave'");
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_veon, "method 'onClickMyVeon'");
        myVeonButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickMyVeon();
            }
        });
    }

    @Override
    public void unbind() {
        OfferGetFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before any other step makes a repeated unbind fail at once with
        // IllegalStateException.
        this.target = null;

        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        myVeonButtonView.setOnClickListener(null);
        myVeonButtonView = null;

        super.unbind();
    }
}
