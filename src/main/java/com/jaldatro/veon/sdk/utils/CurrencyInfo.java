/*
 * Registry of the supported currencies. A static block fills a map from CurrencyType name to a
 * code and symbol pair once, at class load. fromCode looks up entries and rejects unknown codes,
 * and getDisplaySymbol picks what to show by platform version.
 */
package com.jaldatro.veon.sdk.utils;

import android.os.Build;

import com.jaldatro.common.logging.Logger;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public final class CurrencyInfo
{
    /**
     * Keys are enum names, so lookups are case-sensitive; UNKNOWN has no entry.
     */
    private static final Map<String,CurrencyInfo> byCode = new HashMap<String,CurrencyInfo>();

    private final String code;
    private final String symbol;

    static
    {
        String code = CurrencyType.EUR.name();
        byCode.put(code, new CurrencyInfo(code, "\u20AC"));
        code = CurrencyType.USD.name();
        byCode.put(code, new CurrencyInfo(code, "$"));
        code = CurrencyType.RUB.name();
        byCode.put(code, new CurrencyInfo(code, "\u20BD"));
        code = CurrencyType.GEL.name();
        byCode.put(code, new CurrencyInfo(code, "\u20BE"));
        code = CurrencyType.UAH.name();
        byCode.put(code, new CurrencyInfo(code, "\u20B4"));
        code = CurrencyType.PKR.name();
        byCode.put(code, new CurrencyInfo(code, "\u20A8"));
        code = CurrencyType.KZT.name();
        byCode.put(code, new CurrencyInfo(code, "\u20B8"));
        code = CurrencyType.AMD.name();
        byCode.put(code, new CurrencyInfo(code, "\u058F"));
        code = CurrencyType.KGS.name();
        byCode.put(code, new CurrencyInfo(code, "сом"));
        code = CurrencyType.TJS.name();
        byCode.put(code, new CurrencyInfo(code, "сом"));
        code = CurrencyType.UZS.name();
        byCode.put(code, new CurrencyInfo(code, "сум"));
        code = CurrencyType.BDT.name();
        byCode.put(code, new CurrencyInfo(code, "৳"));
        code = CurrencyType.DZD.name();
        byCode.put(code, new CurrencyInfo(code, "د.ج"));
    }

    private CurrencyInfo(final String code, final String symbol)
    {
        this.code = code;
        this.symbol = symbol;
    }

    public static CurrencyInfo fromCode(final String code)
    {
        final CurrencyInfo res = byCode.get(code);
        // Unknown, wrongly cased or null codes log an error and throw IllegalArgumentException
        // instead of returning null.
        if (res == null)
        {
            final String message = String.format("Not supported currency code: %s", code);
            Logger.e(message);
            throw new IllegalArgumentException(message);
        }
        return res;
    }

    public String getDisplaySymbol()
    {
        // On Lollipop and newer the stored symbol is shown, with the platform Currency symbol as
        // the fallback when none was stored; older versions show the code plus a trailing space,
        // e.g. USD gives "USD ".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            return symbol == null ? Currency.getInstance(code).getSymbol() : symbol;
        }

        return code + " ";

    }

    public String getCode() {
        return code;
    }
}
