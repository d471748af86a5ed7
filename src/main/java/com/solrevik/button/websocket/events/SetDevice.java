/*
 * Builds the device-registration event. A Builder collects optional device, carrier, app and push
 * settings. build(id) writes whichever values were set into a JSON payload, pairs it with a header
 * from ButtonEventHelper, logs the payload and wraps both in a SetDevice. Values left null are
 * omitted, so a message carries only what the caller supplied, and ready() lets callers test
 * whether anything was supplied before building. The constructor is private, so instances come
 * only from the Builder.
 */
package com.solrevik.button.websocket.events;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.logger.ButtonLogger;

import java.io.Serializable;

public class SetDevice extends ButtonEvent {
    /**
     * Sets type to 16, the same value build passes to generateHeader, so the event's type and its
     * header agree.
     */
    private SetDevice(ObjectNode headerNode, ObjectNode messageNode) {
        super(headerNode, messageNode);
        this.type = 16;
    }

    /**
     * Every field is a reference or boxed type that stays null until its setter runs, and null
     * means "not sent": build skips it and ready() does not count it. Setters return the builder
     * for chaining and may be called again, in which case the last value wins.
     */
    public static class Builder {
        private String country;
        private String lang;
        private String model;
        private String osVer;
        /**
         * Typed as Serializable so that either a Boolean or a String can be sent under the same
         * "disabled" key; build writes only those two types and drops any other.
         */
        private Serializable disabled;
        private String os;
        private String ptype;
        private String pushId;
        /**
         * Boxed so that an unset timezone (null) differs from a zero offset; withTimezone(0) still
         * sends "tz":0.
         */
        private Integer timezone;
        private String id;
        private String devId;
        private String appVer;
        private String appBuild;
        private String signInType;
        /**
         * Boxed three-state flag: null sends no preference, while true or false is sent inverted
         * under pref.notify.message.
         */
        private Boolean muteAll;
        private Boolean vip;
        private String mcc;
        private String mnc;
        private String cc;
        private String applicationId;

        public Builder withCountry(String country){
            this.country = country;
            return this;
        }

        public Builder withLang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder withModel(String model) {
            this.model = model;
            return this;
        }

        public Builder withOsVer(String osVer) {
            this.osVer = osVer;
            return this;
        }

        public Builder withDisabled(Serializable disabled) {
            this.disabled = disabled;
            return this;
        }

        public Builder withOs(String os) {
            this.os = os;
            return this;
        }

        public Builder withPtype(String ptype) {
            this.ptype = ptype;
            return this;
        }

        public Builder withMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public Builder withMnc(String mnc) {
            this.mnc = mnc;
            return this;
        }

        public Builder withCc(String cc) {
            this.cc = cc;
            return this;
        }

        public Builder withPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder withTimezone(int timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder withAppVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Builder withAppBuild(String appBuild) {
            this.appBuild = appBuild;
            return this;
        }

        public Builder withSigninType(String signinType) {
            this.signInType = signinType;
            return this;
        }

        public Builder withMuteAll(boolean enableMuteAll) {
            this.muteAll = enableMuteAll;
            return this;
        }

        public Builder withVip(boolean isVip) {
            this.vip = isVip;
            return this;
        }

        public Builder withApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * The id argument goes only into the header; the builder's own id field is a separate
         * payload value. Identity and carrier values go into a nested "device" object, mute state
         * goes under "pref", and everything else goes at the top level of the payload.
         */
        public SetDevice build(int id) {
            ObjectNode headerNode = ButtonEventHelper.generateHeader(16, id);

            ObjectNode payloadNode = new ObjectNode(JsonNodeFactory.instance);

            // Collected separately so that the "device" key is added only when at least one of its
            // seven values is set; otherwise the payload has no "device" object rather than an
            // empty one.
            ObjectNode deviceNode = new ObjectNode(JsonNodeFactory.instance);
            if (country != null)
                deviceNode.put("country", country);
            if (lang != null)
                deviceNode.put("lang", lang);
            if (model != null)
                deviceNode.put("model", model);
            if (osVer != null)
                deviceNode.put("os_ver", osVer);
            if (mcc != null)
                deviceNode.put("mcc", mcc);
            if (mnc != null)
                deviceNode.put("mnc", mnc);
            if (cc != null)
                deviceNode.put("cc", cc);
            if (deviceNode.size() > 0) {
                payloadNode.set("device", deviceNode);
            }

            // Muting all maps to message notifications off, so withMuteAll(true) yields
            // "pref":{"notify":{"message":false}} and withMuteAll(false) yields "message":true.
            if (muteAll != null) {
                ObjectNode prefNode = new ObjectNode(JsonNodeFactory.instance);
                ObjectNode notifyNode = new ObjectNode(JsonNodeFactory.instance);
                notifyNode.put("message", !muteAll);
                prefNode.set("notify", notifyNode);
                payloadNode.set("pref", prefNode);
            }

            if (vip != null) {
                payloadNode.put("msisdn_is_vip", vip);
            }

            // A disabled value of any type other than Boolean or String passes this null check but
            // writes nothing.
            if (disabled != null) {
                if (disabled instanceof Boolean) {
                    payloadNode.put("disabled", (Boolean)disabled);
                } else if (disabled instanceof String) {
                    payloadNode.put("disabled", (String)disabled);
                }
            }

            if (os != null)
                payloadNode.put("os", os);
            if (ptype != null)
                payloadNode.put("ptype", ptype);
            // pushId, applicationId, devId and id use TextUtils.isEmpty, so an empty string is
            // skipped as well as null. The other strings use a plain null check, so an empty
            // string for them is sent as "".
            if (!TextUtils.isEmpty(pushId))
                payloadNode.put("push_id", pushId);
            if (!TextUtils.isEmpty(applicationId))
                payloadNode.put("app_id", applicationId);
            // tz is written as a JSON number, not as a string.
            if (timezone != null)
                payloadNode.put("tz", timezone.intValue());
            if (!TextUtils.isEmpty(devId))
                payloadNode.put("dev_id", devId);
            if (signInType != null)
                payloadNode.put("signin_type", signInType);
            if (!TextUtils.isEmpty(this.id))
                payloadNode.put("id", this.id);
            if (appVer != null)
                payloadNode.put("app_ver", appVer);
            if (appBuild != null)
                payloadNode.put("app_build", appBuild);

            // Logs the complete payload at info level before the event is returned.
            ButtonLogger.info("SET_DEVICE: " + payloadNode.toString());

            return new SetDevice(headerNode, payloadNode);
        }

        public String getCountry() {
            return country;
        }

        public String getLang() {
            return lang;
        }

        public String getModel() {
            return model;
        }

        public String getOsVer() {
            return osVer;
        }

        public Serializable getDisabled() {
            return disabled;
        }

        public String getOs() {
            return os;
        }

        public String getPtype() {
            return ptype;
        }

        public String getPushId() {
            return pushId;
        }

        public String getId() {
            return id;
        }

        public String getDevId() {
            return devId;
        }

        public Integer getTimezone() {
            return timezone;
        }

        public String getAppVer() {
            return appVer;
        }


        public String getAppBuild() {
            return appBuild;
        }

        public String getApplicationId() {
            return applicationId;
        }

        /**
         * Returns true when at least one value has been set, so a caller can avoid sending an
         * event with nothing in it. The test is for null only, so an empty pushId counts as set
         * even though build would skip it. The id and devId fields are not checked, so a builder
         * holding only those returns false.
         */
        public boolean ready() {
            return country != null ||
                    lang != null ||
                    model != null ||
                    osVer != null ||
                    disabled != null ||
                    os != null ||
                    ptype != null ||
                    pushId != null ||
                    timezone != null ||
                    mcc != null ||
                    mnc != null ||
                    cc != null ||
                    appVer != null ||
                    signInType != null ||
                    appBuild != null ||
                    muteAll != null ||
                    vip != null ||
                    applicationId != null;
        }

        public String getMnc() {
            return mnc;
        }

        public String getMcc() {
            return mcc;
        }

        public String getSignInType() {
            return signInType;
        }

        public String getCC() {
            return cc;
        }

        public Boolean isMuteAll() {
            return muteAll;
        }

        public Boolean getVip() {
            return vip;
        }
    }
}
