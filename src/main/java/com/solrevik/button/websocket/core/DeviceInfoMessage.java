/*
 * Builds the type-16 device message. A fluent builder collects optional device, network, push and
 * app fields, and build(rid) turns whichever were set into a JSON body next to a header from
 * MessageFactory.newHeader. The private constructor means instances come only from the builder.
 * Passing both nodes to Message2 makes it encode them at once, so the byte form is fixed when
 * build returns. Unset fields are left out of the body rather than sent as null, so a message
 * carries only the fields a caller set.
 */
package com.solrevik.button.websocket.core;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.Serializable;

public class DeviceInfoMessage extends Message2 {

    /**
     * Type 16 here must match the code passed to newHeader in build, since Message2 logs and
     * reports this value while the header carries its own msg_type.
     */
    private DeviceInfoMessage(ObjectNode header, ObjectNode body) {
        super(header, body, 16);
    }

    public static class DeviceInfoBuilder {
        private String country, language, model, osVersion, os;
        /**
         * Kept as Serializable so callers can pass either a Boolean or a String. build writes only
         * those two types and drops any other value without writing a key.
         */
        private Serializable disabled;
        private String pushType, mcc, mnc, countryCode, pushId, devId, appId, id;
        /**
         * Boxed so null can mean never set. setTimezone takes an int, so once it is called a
         * value, even 0, is sent as tz.
         */
        private Integer timezone;
        private String appVersion;
        private String appBuild;
        private String signinType;
        /**
         * Boxed for the same reason: null leaves pref and msisdn_is_vip out, while false is still
         * written.
         */
        private Boolean notifyMessage, msisdnIsVip;
        private String cellIp, wifiIp, zone;
        private String imei, imsi, mac;

        public DeviceInfoBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public DeviceInfoBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public DeviceInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public DeviceInfoBuilder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public DeviceInfoBuilder setDisabled(Serializable disabled) {
            this.disabled = disabled;
            return this;
        }

        public DeviceInfoBuilder setOs(String os) {
            this.os = os;
            return this;
        }

        public DeviceInfoBuilder setPushType(String pushType) {
            this.pushType = pushType;
            return this;
        }

        public DeviceInfoBuilder setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public DeviceInfoBuilder setMnc(String mnc) {
            this.mnc = mnc;
            return this;
        }

        public DeviceInfoBuilder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public DeviceInfoBuilder setPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public DeviceInfoBuilder setTimezone(int timezone) {
            this.timezone = timezone;
            return this;
        }

        public DeviceInfoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public DeviceInfoBuilder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public DeviceInfoBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public DeviceInfoBuilder setAppBuild(String appBuild) {
            this.appBuild = appBuild;
            return this;
        }

        public DeviceInfoBuilder setSigninType(String signinType) {
            this.signinType = signinType;
            return this;
        }

        public DeviceInfoBuilder setNotifyMessage(boolean notifyMessage) {
            this.notifyMessage = notifyMessage;
            return this;
        }

        public DeviceInfoBuilder setMsisdnIsVip(boolean msisdnIsVip) {
            this.msisdnIsVip = msisdnIsVip;
            return this;
        }

        public DeviceInfoBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public DeviceInfoBuilder setCellIp(String cellIp) {
            this.cellIp = cellIp;
            return this;
        }

        public DeviceInfoBuilder setWifiIp(String wifiIp) {
            this.wifiIp = wifiIp;
            return this;
        }

        public DeviceInfoBuilder setZone(String zone) {
            this.zone = zone;
            return this;
        }

        public DeviceInfoBuilder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public DeviceInfoBuilder setImsi(String imsi) {
            this.imsi = imsi;
            return this;
        }

        public DeviceInfoBuilder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        /**
         * Each call reads the current field values and creates new nodes, so the builder can be
         * changed and built again. rid goes into the header's request_id, and Message2 reads it
         * back for getRequestId.
         */
        public DeviceInfoMessage build(int rid) {
            ObjectNode header = MessageFactory.newHeader(16, rid);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            // Hardware and network fields go into a nested device object, which is added only when
            // at least one of them is set, so no empty device map is sent.
            ObjectNode device = new ObjectNode(JsonNodeFactory.instance);
            if (country != null)
                device.put("country", country);
            if (language != null)
                device.put("lang", language);
            if (model != null)
                device.put("model", model);
            if (osVersion != null)
                device.put("os_ver", osVersion);

            if (mcc != null)
                device.put("mcc", mcc);
            if (mnc != null)
                device.put("mnc", mnc);
            if (countryCode != null)
                device.put("cc", countryCode);
            if (imei != null)
                device.put("imei", imei);
            if (imsi != null)
                device.put("imsi", imsi);
            if (mac != null)
                device.put("mac", mac);

            if (device.size() > 0)
                body.set("device", device);

            // The flag is inverted on the wire: setNotifyMessage(true) produces
            // pref.notify.message = false, and false produces true.
            if (notifyMessage != null) {
                ObjectNode pref = new ObjectNode(JsonNodeFactory.instance);
                ObjectNode notify = new ObjectNode(JsonNodeFactory.instance);
                notify.put("message", !notifyMessage);
                pref.set("notify", notify);
                body.set("pref", pref);
            }

            if (msisdnIsVip != null) {
                body.put("msisdn_is_vip", msisdnIsVip);
            }

            // An Integer or other Serializable passes the null check but matches neither branch,
            // so no disabled key is written.
            if (disabled != null) {
                if (disabled instanceof Boolean)
                    body.put("disabled", (Boolean) disabled);
                else if (disabled instanceof String)
                    body.put("disabled", (String) disabled);
            }
            if (os != null)
                body.put("os", os);
            if (pushType != null)
                body.put("ptype", pushType);

            // TextUtils.isEmpty skips both null and the empty string, unlike the plain null checks
            // above, so an empty push id is not sent. A non-empty one is written under both
            // push_id and push_fid with the same value.
            if (!TextUtils.isEmpty(pushId)) {
                body.put("push_id", pushId);
                body.put("push_fid", pushId);
            }

            if(!TextUtils.isEmpty(appId)) {
                body.put("app_id", appId);
            }
            if(timezone != null){
                body.put("tz", timezone);
            }
            if (!TextUtils.isEmpty(devId)) {
                body.put("dev_id", devId);
            }
            if (signinType != null) {
                body.put("signin_type", signinType);
            }
            if (!TextUtils.isEmpty(id)) {
                body.put("id", id);
            }
            if (appVersion != null) {
                body.put("app_ver", appVersion);
            }
            if (appBuild != null) {
                body.put("app_build", appBuild);
            }
            if (zone != null) {
                body.put("zone", zone);
            }
            // The ip object holds only the addresses that were set; with just wifiIp set it
            // becomes an object with a wifi key and no cell key.
            if (wifiIp != null || cellIp != null) {
                ObjectNode ip = new ObjectNode(JsonNodeFactory.instance);
                if (wifiIp != null) {
                    ip.put("wifi", wifiIp);
                }
                if (cellIp != null) {
                    ip.put("cell", cellIp);
                }
                body.set("ip", ip);
            }

            return new DeviceInfoMessage(header, body);
        }
    }

}
