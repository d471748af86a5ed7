/*
 * Keeps one shared cache of the device attributes last reported to the server, saved in
 * SharedPreferences. init loads that cache, and createSetDeviceRequestBuilder compares the current
 * locale, build, package, telephony, push and identifier values against it, putting mostly just
 * the differing ones into a SetDevice.Builder. It returns null when there is nothing to send or
 * when a request started under five seconds ago. startedRequest and finishedRequest bracket a
 * request to drive that throttle. After a send, updateFinished copies the builder's non-null
 * values back into the fields and preferences on the main thread, so the next comparison treats
 * them as sent.
 */
package com.solrevik.button.websocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.websocket.events.SetDevice;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class ButtonDeviceInfoManager {
  /**
   * Hold "true" and "false", used by init to turn the stored disabled string back into a Boolean.
   */
  private static final String TRUE = Boolean.TRUE.toString();
  private static final String FALSE = Boolean.FALSE.toString();
  // The key for the current app version.
  private static final String APP_VER = "appVer";
  // The key for the application build.
  private static final String APP_BUILD = "appBuild";
  // The name of the country the user.
  private static final String COUNTRY = "country";
  // if mute all notifications enabled.
  private static final String MUTE_ALL_STORED = "muteAllStored";
  /**
   * 3,600,000 ms, which turns the combined zone and daylight offset into whole hours.
   */
  private static final int ONE_HOUR_MILLIS = 3600 * 1000;

  /**
   * Prepended to most preference keys, but SIGNIN_TYPE_STORED, "SIGNIN_TYPE", "MUTE_ALL", "GCM"
   * and "DEV_ID" are read and written without it.
   */
  private static final String PREFIX = "com.solrevik.button.";

  // Package identifier.
  private static final String APPLICATION_ID = "applicationId";

  // The ISO language code
  private static final String LANG = "lang";

  // Flag signaling that the vip status was already sent.
  private static final String VIP_STORED = "vipStored";

  // The device model.
  private static final String MODEL = "model";

  // The device operating system version.
  private static final String OS_VER = "osVer";

  // The key for the value that disables client pushes.
  private static final String DISABLED = "disabled";
  // The device operating system (normally Android or iOS).
  private static final String OS = "os";

  // The type of push service used by the client (normally GCM or APNS)
  private static final String PTYPE = "ptype";

  // GCM registration identifier.
  private static final String REG_ID = "regId";

  // Device identifier
  private static final String ID = "id";

  // The timezone offset from UTC (in hours)
  private static final String TIMEZONE = "timezone";
  // the mobile country code
  private static final String MCC = "mcc";
  // the mobile network code
  private static final String MNC = "mnc";
  // the ISO country code equivalent
  private static final String CC = "cc";

  // Device identifier from the server
  private static final String DEV_ID = "dev_id";

  // The key to store signin type globally
  private static final String SIGNIN_TYPE_STORED = "com.solrevik.button.SIGNIN_TYPE_STORED";
  // The available values to disable client pushes.
  private static final String SYSTEM = "system";
  private static final String ANDROID = "Android";
  private static final String GCM = "gcm";
  /**
   * The first three characters of the operator string are taken as the MCC, and the rest as the
   * MNC.
   */
  private static final int MCC_LENGTH = 3;
  /**
   * Created eagerly, so every caller of getInstance shares the same cached state.
   */
  private static final ButtonDeviceInfoManager INSTANCE = new ButtonDeviceInfoManager();

  /**
   * Stays null until init or createSetDeviceRequestBuilder runs; updateFinished and setVip use it
   * without a check, so one of those must come first.
   */
  private SharedPreferences preferences = null;
  private String appVer;
  private String country;
  private String appBuild;
  private String applicationId;
  private String lang;
  /**
   * Holds Boolean true or false, or the String SYSTEM; null means nothing was reported yet, which
   * forces a disabled value into the next request.
   */
  private Serializable disabled;
  private String model;
  private String osVer;
  private String os;
  private String ptype;

  // the server device id
  private String devId;
  private String regId;
  private String id;
  /**
   * init loads 0 when nothing is stored, so a current offset of 0 then counts as already sent.
   */
  private Integer timezone;
  // mcc+mnc
  private String mcc;
  private String mnc;
  private String cc;
  /**
   * Set by setVip(false) and cleared after every finished update.
   */
  private boolean notVip;

  private String signInType;
  // The start sending request timestamp.
  private long startedRequest;

  /**
   * Runs on the main looper; updateFinished posts onto it, so cache writes happen on the main
   * thread.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());

  private ButtonDeviceInfoManager() {
  }

  public static ButtonDeviceInfoManager getInstance() {
    return INSTANCE;
  }

  /**
   * Loads the last sent values; any disabled string other than "true", "false" or "system" leaves
   * disabled null.
   */
  public void init(Context context) {
    preferences = PreferencesHelper.getPreferences(context);
    if (preferences != null) {
      country = preferences.getString(PREFIX + COUNTRY, null);
      lang = preferences.getString(PREFIX + LANG, null);
      model = preferences.getString(PREFIX + MODEL, null);
      osVer = preferences.getString(PREFIX + OS_VER, null);
      os = preferences.getString(PREFIX + OS, null);
      ptype = preferences.getString(PREFIX + PTYPE, null);
      timezone = preferences.getInt(PREFIX + TIMEZONE, 0);
      appVer = preferences.getString(PREFIX + APP_VER, null);
      appBuild = preferences.getString(PREFIX + APP_BUILD, null);
      applicationId = preferences.getString(PREFIX + APPLICATION_ID, null);
      id = preferences.getString(PREFIX + ID, null);
      devId=preferences.getString(PREFIX + DEV_ID, null);
      // The sign-in type counts as known only once SIGNIN_TYPE_STORED is true; otherwise it stays
      // null, so the builder method may report it.
      signInType = preferences.getBoolean(SIGNIN_TYPE_STORED, false) ? preferences.getString("SIGNIN_TYPE", null) : null;
      mcc = preferences.getString(PREFIX + MCC, null);
      mnc = preferences.getString(PREFIX + MNC, null);
      cc = preferences.getString(PREFIX + CC, null);
      regId = preferences.getString(PREFIX + REG_ID, null);
      String dis = preferences.getString(PREFIX + DISABLED, null);
      if (dis != null) {
        if (TRUE.equals(dis))
          disabled = true;
        else if (FALSE.equals(dis))
          disabled = false;
        else if (SYSTEM.equals(dis))
          disabled = SYSTEM;
      }
    }
  }

  /**
   * True once a language was loaded by init or recorded by updateFinished.
   */
  public boolean isLangSent() {
    return lang != null;
  }

  public SetDevice.Builder createSetDeviceRequestBuilder(Context context) {
    // With startedRequest at 10,000 and the clock at 12,000, the gap of 2,000 is under 5000, so
    // null is returned; when startedRequest is 0, the gap is the whole epoch time and the check
    // passes.
    if (System.currentTimeMillis() - startedRequest < 5000) {
      return null;
    }
    // After five seconds the in-flight mark is dropped, so a request that never called
    // finishedRequest stops blocking.
    startedRequest = 0;
    if (preferences == null) {
      preferences = PreferencesHelper.getPreferences(context);
    }
    SetDevice.Builder setDeviceBuilder = new SetDevice.Builder();

    boolean idChanged = false;

    Locale currentLocale = Locale.getDefault();
    // Updates locale if it is not equal to previously stored.
    String newCountry = currentLocale.getCountry();
    if (country == null || !country.equals(newCountry)) {
      // The comparison uses the raw country, but the value sent is upper-cased.
      setDeviceBuilder.withCountry(newCountry.toUpperCase());
    }
    String newLang = currentLocale.getLanguage();
    if (lang == null || !lang.equals(newLang)) {
      setDeviceBuilder.withLang(newLang);
    }
    String newModel = Build.MODEL;
    // Model and OS version are sent only while nothing is stored; a later change is not sent
    // again.
    if (model == null) {
      setDeviceBuilder.withModel(newModel);
    }
    String newOsVer = Build.VERSION.RELEASE; // e.g. "1.0"
    if (osVer == null) {
      setDeviceBuilder.withOsVer(newOsVer);
    }
    // Sends appVer and appBuild if neither is stored yet.
    if (appVer == null&&appBuild==null) {
      // If the package lookup fails, both values are left out and tried again on the next call;
      // the build is sent as versionCode in decimal text.
      try {
        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        setDeviceBuilder.withAppVer(pInfo.versionName); // e.g. "1.0.0"
        setDeviceBuilder.withAppBuild(""+pInfo.versionCode);
      } catch (PackageManager.NameNotFoundException e) {
        ButtonLogger.exception(e);
      }
    }

    // Pushes are reported as disabled by the system when Play services are unavailable.
    Serializable newDisabled = false;
    if (!Utils.checkPlayServices(context)) {
      newDisabled = SYSTEM;
    }
    // Only false or SYSTEM can arise here. With no stored value, it is always sent. A change of
    // type is sent, for example stored "system" with Play services now available gives false. The
    // same type is sent only when the value differs.
    if (disabled == null) {
      setDeviceBuilder.withDisabled(newDisabled);
    } else if (newDisabled instanceof Boolean) {
      if (disabled instanceof Boolean) {
        if (disabled != newDisabled) {
          setDeviceBuilder.withDisabled(newDisabled);
        }
      } else {
        setDeviceBuilder.withDisabled(newDisabled);
      }
    } else if (newDisabled instanceof String) {
      if (disabled instanceof String) {
        if (!disabled.equals(newDisabled)) {
          setDeviceBuilder.withDisabled(newDisabled);
        }
      } else {
        setDeviceBuilder.withDisabled(newDisabled);
      }
    }

    // os and ptype are re-sent whenever the stored value is missing or is not the fixed constant.
    if (os == null || !os.equals(ANDROID)) {
      setDeviceBuilder.withOs(ANDROID);
    }

    if (ptype == null || !ptype.equals(GCM)) {
      setDeviceBuilder.withPtype(GCM);
    }
    // The user's "MUTE_ALL" setting is sent when it differs from the flag updateFinished wrote
    // after the last send.
    boolean muteAll = preferences.getBoolean("MUTE_ALL", false);
    boolean muteAllStored = preferences.getBoolean(PREFIX + MUTE_ALL_STORED, false);
    if (muteAll != muteAllStored) {
      setDeviceBuilder.withMuteAll(muteAll);
    }
    ButtonLogger.debug("Send vip: notVip=" + notVip + ", sent=" + preferences.contains(PREFIX + VIP_STORED));
    // False is sent only after setVip(false) and until updateFinished has written VIP_STORED.
    if (notVip && !preferences.contains(PREFIX + VIP_STORED)) {
      setDeviceBuilder.withVip(false);
    }
    // gcm registration id received
    String gcmId = preferences.getString("GCM", null);

    // The push id is sent when one exists and differs from the last one sent.
    if (gcmId != null && (regId == null || !regId.equals(gcmId))) {
      setDeviceBuilder.withPushId(gcmId);
    }
    // Read again from preferences instead of the field; when it is empty, the package name is sent
    // and later stored by updateFinished.
    applicationId =  preferences.getString(PREFIX + APPLICATION_ID, null);
    if( TextUtils.isEmpty(applicationId)) {
      applicationId = context.getPackageName();
      setDeviceBuilder.withApplicationId(applicationId);
    }
    // checks if the signin type is sent.
    if( !preferences.getBoolean(SIGNIN_TYPE_STORED,false)) {
      final String newSignInType = preferences.getString("SIGNIN_TYPE", null);
      if (newSignInType != null&&signInType == null) {
        setDeviceBuilder.withSigninType(newSignInType);
      }
    }
    final String newDevId = preferences.getString("DEV_ID", null);
    // devId is added on every call, even when null.
    setDeviceBuilder.withDevId(newDevId);

    // Starts as the cached cc, so the locale fallback below applies only when neither the operator
    // nor the cache gives a country.
    String netCc = cc;
    TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if(tel!=null) {
      // The SIM operator is tried first, then the network operator. For example, "12345" gives mcc
      // "123" and mnc "45".
      String imsi = tel.getSimOperator();
      if(TextUtils.isEmpty(imsi))
        imsi= tel.getNetworkOperator();
      // Operator strings of three characters or fewer are skipped, leaving mcc, mnc and cc
      // untouched.
      if (imsi != null && imsi.length() > 3) {
        String newMcc = imsi.substring(0, MCC_LENGTH);
        if (this.mcc == null || !this.mcc.equals(newMcc)) {
          setDeviceBuilder.withMcc(newMcc);
        }
        String newMnc = imsi.substring(MCC_LENGTH);
        if (this.mnc == null || !this.mnc.equals(newMnc)) {
          setDeviceBuilder.withMnc(newMnc);
        }

        String newCc = tel.getNetworkCountryIso();
        if(newCc!=null)
          newCc=newCc.toUpperCase();
        // Replaces netCc even when the ISO code is empty, which triggers the locale fallback
        // below.
        netCc = newCc;
        if (this.cc == null || !this.cc.equals(newCc)) {
          setDeviceBuilder.withCc(newCc);
        }
        ButtonLogger.info("MCC:" + newMcc + " MNC:" + newMnc + " ISO:" + newCc);
      }
    }
    // When no country is known, the upper-cased locale country is sent as cc in place of any
    // operator value set above.
    if(TextUtils.isEmpty(netCc)){
      String newCc= Locale.getDefault().getCountry();
      if(newCc!=null) {
        newCc = newCc.toUpperCase();
        setDeviceBuilder.withCc(newCc);
        ButtonLogger.info("ISO:" + newCc);
      }
    }
    String androidId = null;
    // The advertising id is preferred; any Throwable while getting it is logged and ignored.
    if(Utils.checkPlayServices(context)){
      try {
        AdvertisingIdClient.Info adInfo =
                AdvertisingIdClient.getAdvertisingIdInfo(context);

        androidId = adInfo.getId();

      }catch (Throwable t){
        ButtonLogger.exception(t);
      }
    }
    // Falls back to the Android id when no advertising id is available.
    if (TextUtils.isEmpty(androidId)) {
      androidId = Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID);
    }
    // The id is sent when no server device id is cached or the cached id differs; idChanged then
    // forces the builder to be returned.
    if(TextUtils.isEmpty(devId)||(id!=null&&!id.equals(androidId))){
      idChanged = true;
      setDeviceBuilder.withId(androidId);
    }
// Calendar.get(Calendar.ZONE_OFFSET) returns what the time zone says
// the time offset is, without considering daylight saving time.
// Calendar.get(Calendar.DST_OFFSET) returns whatever daylight saving
// time is invoked at a given date.
    Calendar mCalendar = Calendar.getInstance();
    // At UTC+1 with daylight time in effect, 3,600,000 + 3,600,000 = 7,200,000, which gives 2;
    // integer division truncates, so +5:30 (19,800,000) gives 5.
    int mGMTOffset = mCalendar.get(Calendar.ZONE_OFFSET)
            + mCalendar.get(Calendar.DST_OFFSET);

    int timezoneOffset = mGMTOffset / ONE_HOUR_MILLIS;
    if( timezone ==null || timezone.intValue() != timezoneOffset){
      setDeviceBuilder.withTimezone(timezoneOffset);
    }

    // Returns null when the builder reports it is not ready and the id did not change, or when
    // there is neither an id nor a server device id.
    if(!setDeviceBuilder.ready() && !idChanged) {
      return null;
    }
    else if(TextUtils.isEmpty(androidId)&&TextUtils.isEmpty(devId)) {
      return null;
    }
    return setDeviceBuilder;
  }

  /**
   * Posted to the main thread; each non-null builder value replaces the field and its preference,
   * and commit writes them in one batch. A null builder commits an empty edit.
   */
  public void updateFinished(final SetDevice.Builder builder) {
    handler.post(new Runnable() {
      @Override
      @SuppressLint("CommitPrefEdits")
      public void run() {
        final SharedPreferences.Editor editor = preferences.edit();
        if (builder != null) {
          if (builder.getCountry()!=null) {
            country = builder.getCountry();
            editor.putString(PREFIX + COUNTRY, country);
          }

          if (builder.getDisabled()!=null) {
            disabled = builder.getDisabled();

            // toString gives "true", "false" or "system", the strings init parses back.
            final String val = disabled.toString();
            if (val != null) {
              editor.putString(PREFIX + DISABLED, val);
            }
          }

          if (builder.getLang()!=null) {
            lang = builder.getLang();
            editor.putString(PREFIX + LANG, lang);
          }

          if (builder.getModel()!=null) {
            model = builder.getModel();
            editor.putString(PREFIX + MODEL, model);
          }

          if (builder.getOs()!=null) {
            os = builder.getOs();
            editor.putString(PREFIX + OS, os);
          }

          if (builder.getOsVer()!=null) {
            osVer = builder.getOsVer();
            editor.putString(PREFIX + OS_VER, osVer);
          }

          if (builder.getPtype()!=null) {
            ptype = builder.getPtype();
            editor.putString(PREFIX + PTYPE, ptype);
          }
          if (builder.getMnc()!=null) {
            mnc = builder.getMnc();
            editor.putString(PREFIX + MNC, mnc);
          }
          if (builder.getMcc()!=null) {
            mcc = builder.getMcc();
            editor.putString(PREFIX + MCC, mcc);
          }

          if (builder.getCC()!=null) {
            cc = builder.getCC();
            editor.putString(PREFIX + CC, cc);
          }

          if (builder.getOs()!=null) {
            os = builder.getOs();
            editor.putString(PREFIX + OS, os);
          }
          // An empty push id updates the field but is not saved, so the previously stored id comes
          // back after init.
          if (builder.getPushId()!=null) {
            regId = builder.getPushId();
            if (!TextUtils.isEmpty(regId)) {
              editor.putString(PREFIX + REG_ID, regId);
            }
          }
          if (builder.getTimezone()!=null) {
            timezone = builder.getTimezone();
            editor.putInt(PREFIX + TIMEZONE, timezone);
          }
          if (builder.getApplicationId()!=null) {
            applicationId = builder.getApplicationId();
            editor.putString(PREFIX + APPLICATION_ID, applicationId);
          }

          // An empty server device id is likewise kept in memory only.
          if (builder.getDevId()!=null) {
            devId = builder.getDevId();
            if (!TextUtils.isEmpty(devId)) {
              editor.putString(PREFIX + DEV_ID, devId);
            }
          }
          if (builder.getId()!=null) {
            id = builder.getId();
            editor.putString(PREFIX + ID, id);
          }

          if (builder.getAppVer()!=null) {
            appVer = builder.getAppVer();
            editor.putString(PREFIX + APP_VER, appVer);
          }
          if (builder.getAppBuild()!=null) {
            appBuild= builder.getAppBuild();
            editor.putString(PREFIX + APP_BUILD, appBuild);
          }
          // Stored under the unprefixed keys that init and the builder method read.
          if (builder.getSignInType()!=null) {
            signInType = builder.getSignInType();
            editor.putString("SIGNIN_TYPE", builder.getSignInType());
            editor.putBoolean(SIGNIN_TYPE_STORED, true);
          }

          // Written on every update, as false when the builder carried no mute-all value.
          editor.putBoolean(PREFIX + MUTE_ALL_STORED, builder.isMuteAll() != null && builder.isMuteAll());
          final Boolean vip = builder.getVip();
          if (vip != null) {
            editor.putBoolean(PREFIX + VIP_STORED, vip);
          }
          // Cleared after any update, so false is sent again only after a new setVip(false).
          notVip = false;
        }
        editor.commit();
      }
    });
  }

  public synchronized void startedRequest() {
    startedRequest = System.currentTimeMillis();
  }

  public synchronized void finishedRequest() {
    // Zero lets the next createSetDeviceRequestBuilder call pass the throttle at once.
    startedRequest=0L;
  }

  /**
   * setVip(true) removes VIP_STORED, so a later setVip(false) can send false again; preferences
   * must already be set.
   */
  public void setVip(boolean vip) {
    notVip=!vip;
    if(vip) {
      preferences.edit().remove(PREFIX + VIP_STORED).apply();
    }
  }
}
