/*
 * Fills the three view fields of AutoTopUpStatusLayout by id from a source view and nulls them
 * again on unbind. The one-argument constructor searches the layout's own view tree.
 * findRequiredViewAsType throws if an id is missing or points to a view of another type, so
 * construction fails instead of leaving a null field.
 */
package com.jaldatro.veon.sdk.finance.auto.status;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class AutoTopUpStatusLayout_ViewBinding implements Unbinder {
    private AutoTopUpStatusLayout target;

    public AutoTopUpStatusLayout_ViewBinding(AutoTopUpStatusLayout target) {
        this(target, target);
    }

    public AutoTopUpStatusLayout_ViewBinding(AutoTopUpStatusLayout target, View source) {
        this.target = target;

        target.mSubStatusText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_status_subtext, "field 'mSubStatusText'", TextView.class);
        target.mStatusText = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_status_text, "field 'mStatusText'", TextView.class);
        target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.selfcare_topup_auto_status_image, "field 'mStatusImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        AutoTopUpStatusLayout target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubStatusText = null;
        target.mStatusText = null;
        target.mStatusImage = null;
    }
}
