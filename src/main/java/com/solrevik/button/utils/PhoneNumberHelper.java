/*
 * Keeps one shared instance that maps upper-case country ISO codes to phone codes, built once from
 * two parallel string resources on the first getInstance call. getPhoneCodeObservable uses that
 * map to emit the phone code and ISO code of the SIM country, or of the default locale if the SIM
 * gives none. getCheckNumberObservable joins a country code and a local number into a "+"-prefixed
 * string, parses it with libphonenumber and emits the result; getCodeString supplies a
 * locale-based code when none is given. Static helpers format numbers, strip a leading country
 * prefix and build dial intents, and need no instance.
 */
package com.solrevik.button.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.solrevik.button.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;

public class PhoneNumberHelper {
    public static final int ITALIAN_COUNTRY_CODE = 39;
    /**
     * An optional leading plus; removePrefixCode appends the numeric code to this to build its
     * pattern.
     */
    private static final String MSISDN_PREFIX_CODE_REGEX = "[\\+]?";
    private static final int IT_NATIONAL_NUMBER_DIGIT_COUNT = 9;

    private static final PhoneNumberHelper instance = new PhoneNumberHelper();
    /**
     * Null until the first getInstance call fills it; later calls keep the existing map and ignore
     * their context.
     */
    private HashMap<String, String> countriesAndPhoneCodes;

    public static PhoneNumberHelper getInstance(Context context) {
        if(instance.countriesAndPhoneCodes == null){
            final Resources res = context.getResources();
            final String[] countriesArray = res.getStringArray(R.array.country_codes);
            final String[] phoneCodesArray = res.getStringArray(R.array.phone_codes);

            instance.countriesAndPhoneCodes = new HashMap<>();
            // The arrays are paired by index, so country_codes[i] maps to phone_codes[i]; the loop
            // runs over the country array, so phone_codes needs at least as many entries or
            // indexing throws.
            for (int i = 0; i < countriesArray.length; i++) {
                instance.countriesAndPhoneCodes.put(countriesArray[i], phoneCodesArray[i]);
            }
        }
        return instance;
    }

    /**
     * Emits exactly one (phoneCode, countryIso) pair and completes, or signals one error; nothing
     * runs until subscription.
     */
    public Observable<Pair<String,String>> getPhoneCodeObservable(final Context context){
        return Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
            @Override
            public void call(Subscriber<? super Pair<String, String>> subscriber) {
                if(subscriber == null || subscriber.isUnsubscribed()){
                    return ;
                }
                try {
                    TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    if(tel != null){
                        String countryIso = tel.getSimCountryIso();
                        // The SIM ISO is empty when no SIM country is known, so the default
                        // locale's country is used instead.
                        if (TextUtils.isEmpty(countryIso)) {
                            countryIso = Locale.getDefault().getCountry();
                        }
                        if(!TextUtils.isEmpty(countryIso)){
                            // Locale.ROOT keeps the case conversion independent of the device
                            // language before the lookup by upper-case key.
                            countryIso = countryIso.toUpperCase(Locale.ROOT);
                            String phoneCode = countriesAndPhoneCodes.get(countryIso);
                            if(!TextUtils.isEmpty(phoneCode)){
                                Pair<String,String> pair = new Pair<>(phoneCode, countryIso);
                                subscriber.onNext(pair);
                                subscriber.onCompleted();
                                return ;
                            }
                        }
                    }
                    // Reached when there is no telephony service, no country at all, or no mapped
                    // code for it.
                    subscriber.onError(new Exception("Can't get phone code"));
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Example: countryCode "39" and phoneNumber "3123456789" give "+393123456789"; if that is
     * valid it is emitted as the msisdn, otherwise msisdn is null and isValid false.
     */
    public Observable<CheckNumberResult> getCheckNumberObservable(final String countryCode, final String phoneNumber) {
        return Observable.create(new Observable.OnSubscribe<CheckNumberResult>() {
            @Override
            public void call(Subscriber<? super CheckNumberResult> subscriber) {
                if(subscriber == null || subscriber.isUnsubscribed()){
                    return ;
                }
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                try {
                    String code = getCodeString(countryCode);
                    if(!code.startsWith("+")) {
                        code = "+" + code;
                    }
                    String fullNumber = code + phoneNumber;
                    // With a null default region, parsing relies on the leading "+" added above; a
                    // parse failure reaches onError.
                    Phonenumber.PhoneNumber phoneNumberObj = phoneNumberUtil.parse(fullNumber, null);
                    boolean isValidNumber = phoneNumberUtil.isValidNumber(phoneNumberObj);

                    // For possible numbers with code 39 the validity is decided by the national number's digit count.
                    if(!isValidNumber){
                        if(phoneNumberUtil.isPossibleNumber(phoneNumberObj) && phoneNumberObj.getCountryCode() == ITALIAN_COUNTRY_CODE){
                            // The national number is a long, so its decimal form has no leading
                            // zeros; for example, 312345678 has 9 digits and is accepted.
                            String nationalNumberString = String.valueOf(phoneNumberObj.getNationalNumber());
                            isValidNumber = nationalNumberString.length() == IT_NATIONAL_NUMBER_DIGIT_COUNT;
                        }
                    }
                    subscriber.onNext(new CheckNumberResult(isValidNumber ? fullNumber : null, isValidNumber));
                    subscriber.onCompleted();
                }catch(Exception e){
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Returns a non-empty countryCode unchanged; otherwise the code mapped to the locale's
     * country, or "" when none is found.
     */
    @NonNull
    public String getCodeString(String countryCode) {
        String code = countryCode;
        if(TextUtils.isEmpty(code)){
            String countryIso = Locale.getDefault().getCountry();
            if(!TextUtils.isEmpty(countryIso)){
                countryIso = countryIso.toUpperCase();
                code  = countriesAndPhoneCodes.get(countryIso);
            }
            if(TextUtils.isEmpty(code)){
                code = "";
            }
        }
        return code;
    }

    @SuppressLint("NewApi")
    public static String formatNumber(String phoneNumber){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return PhoneNumberUtils.formatNumber(phoneNumber);
        }else{
            return PhoneNumberUtils.formatNumber(phoneNumber, Locale.ITALY.getCountry());
        }
    }

    /**
     * Example: code 39 with "+39312..." matches at index 0 and yields "312..."; "0039..." first
     * matches at index 2, so it is returned unchanged.
     */
    public static String removePrefixCode(int code, String phoneNumber){
        final String regex = MSISDN_PREFIX_CODE_REGEX + code;
        final Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);
        if(matcher.find() && matcher.start() == 0){
            return phoneNumber.replaceFirst(regex, "");
        }
        return phoneNumber;
    }

    public static Intent newCallIntent(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and places no call; NEW_TASK
        // allows starting it from a non-activity context.
        return new Intent(Intent.ACTION_DIAL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse("tel:" + phoneNumber));
    }

    /**
     * msisdn is null whenever isValid is false.
     */
    public static class CheckNumberResult {
        public final String msisdn;
        public final boolean isValid;

        CheckNumberResult(String msisdn, boolean isValid) {
            this.msisdn = msisdn;
            this.isValid = isValid;
        }
    }
}
