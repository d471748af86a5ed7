/*
 * ButterKnife view binding for the layout: the constructor finds the four child views by id in the
 * source view and stores them in the layout's fields, and unbind nulls them again. Unbind works
 * once for each binding.
 */
package com.jaldatro.veon.sdk.finance.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public class PhoneNumberLayout_ViewBinding implements Unbinder
{

	private PhoneNumberLayout target;

	public PhoneNumberLayout_ViewBinding( PhoneNumberLayout target )
	{
		// Searches the layout itself for the child views.
		this( target, target );
	}

	public PhoneNumberLayout_ViewBinding( PhoneNumberLayout pTarget, View pSource )
	{
		target = pTarget;

		// findRequiredViewAsType fails, naming the field, when the id is missing or the view has
		// another type.
		pTarget.mPhoneNumberLayout = Utils.findRequiredViewAsType( pSource, R.id.selfcare_topup_widget_phone_number_layout, "field 'mPhoneNumberLayout'", ViewGroup.class );
		pTarget.mPhoneImage = Utils.findRequiredViewAsType( pSource, R.id.selfcare_topup_widget_phone_number_telephone_image, "field 'mPhoneImage'", ImageView.class );
		pTarget.mPhoneNumberEditText = Utils.findRequiredViewAsType( pSource, R.id.selfcare_topup_widget_phone_number_text, "field 'mPhoneNumberEditText'", EditText.class );
		pTarget.mChangePhoneNumberText = Utils.findRequiredViewAsType( pSource, R.id.selfcare_topup_widget_phone_number_change, "field 'mChangePhoneNumberText'", TextView.class );
	}

	@Override
	public void unbind()
	{
		PhoneNumberLayout target = this.target;
		// A second unbind throws, because the first one nulled the target.
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.mPhoneNumberLayout = null;
		target.mPhoneImage = null;
		target.mPhoneNumberEditText = null;
		target.mChangePhoneNumberText = null;
	}
}
