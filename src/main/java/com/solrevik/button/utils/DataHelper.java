/*
 * Returns the upper-case country code of the current mobile network, or the default locale's
 * country when the telephony service is missing or reports an empty code.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DataHelper {

	static public String getCountryCode(Context context)
	{
		String countryCode = null;
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tel != null)
		{
			countryCode = tel.getNetworkCountryIso();
		}
		if (TextUtils.isEmpty(countryCode))
		{
			countryCode = Locale.getDefault().getCountry();
		}
		return countryCode != null ? countryCode.toUpperCase(Locale.ROOT) : countryCode;
	}
}
