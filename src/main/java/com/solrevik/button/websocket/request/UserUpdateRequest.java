/*
 * Builds a code-72 message whose JSON body carries the builder fields that were set. Setters store
 * values and return the builder. build(id) makes the header with newHeader(72, id), copies each
 * non-null string field under its snake_case key, adds is_new once setNew has been called, and
 * adds is_migration when migration is true. Unset fields are left out of the body entirely.
 */
package com.solrevik.button.websocket.request;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.solrevik.button.websocket.core.Message2;
import com.solrevik.button.websocket.core.MessageFactory;

public class UserUpdateRequest extends Message2 {


    private UserUpdateRequest(ObjectNode header, ObjectNode body) {
        // This 72 must match the code passed to newHeader in build.
        super(header, body, 72);
    }

    public static class UserUpdateRequestBuilder {

        /**
         * All null until set; a null field is left out of the body.
         */
        private String devId, idmId, idmToken, idmCc, msisdn, email, fname, lname, opcoStatus, opco, cc, zone;
        /**
         * Boxed so an unset value (null) differs from false: setNew(false) still writes is_new.
         */
        private Boolean isNew;
        /**
         * Primitive with a default of false; false leaves is_migration out, and it is never
         * written as 0.
         */
        private boolean migration;

        /**
         * Returns the same builder as the other setters; the return type is only spelled out more
         * fully.
         */
        public UserUpdateRequest.UserUpdateRequestBuilder setMigration(boolean migration) {
            this.migration = migration;
            return this;
        }

        public UserUpdateRequestBuilder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public UserUpdateRequestBuilder setIdmId(String idmId) {
            this.idmId = idmId;
            return this;
        }

        public UserUpdateRequestBuilder setIdmToken(String idmToken) {
            this.idmToken = idmToken;
            return this;
        }

        public UserUpdateRequestBuilder setIdmCc(String idmCc) {
            this.idmCc = idmCc;
            return this;
        }

        public UserUpdateRequestBuilder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return this;
        }

        public UserUpdateRequestBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public UserUpdateRequestBuilder setFname(String fname) {
            this.fname = fname;
            return this;
        }

        public UserUpdateRequestBuilder setLname(String lname) {
            this.lname = lname;
            return this;
        }

        /**
         * The boolean is boxed into isNew, so after any call to this setter the field is non-null.
         */
        public UserUpdateRequestBuilder setNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public UserUpdateRequestBuilder setOpcoStatus(String opcoStatus) {
            this.opcoStatus = opcoStatus;
            return this;
        }

        public UserUpdateRequestBuilder setOpco(String opco) {
            this.opco = opco;
            return this;
        }

        public UserUpdateRequestBuilder setCc(String cc) {
            this.cc = cc;
            return this;
        }

        public UserUpdateRequestBuilder setZone(String zone) {
            this.zone = zone;
            return this;
        }

        /**
         * Reads the current fields without clearing them, so building twice from one builder
         * repeats every value set earlier.
         */
        public UserUpdateRequest build(int id) {

            ObjectNode header = MessageFactory.newHeader(72, id);
            ObjectNode body = new ObjectNode(JsonNodeFactory.instance);

            if (devId != null) {
                body.put("dev_id", devId);
            }
            if (idmId != null) {
                body.put("idm_id", idmId);
            }
            if (idmToken != null) {
                body.put("idm_token", idmToken);
            }
            if (idmCc != null) {
                body.put("idm_cc", idmCc);
            }
            if (msisdn != null) {
                body.put("msisdn", msisdn);
            }
            if (email != null) {
                body.put("email", email);
            }
            if (fname != null) {
                body.put("fname", fname);
            }
            if (lname != null) {
                body.put("lname", lname);
            }
            // Example: setNew(false) gives "is_new": false, while never calling setNew gives no
            // is_new key.
            if (isNew != null) {
                body.put("is_new", isNew);
            }
            if (opcoStatus != null) {
                body.put("opco_status", opcoStatus);
            }
            if (opco != null) {
                body.put("opco", opco);
            }
            if (cc != null) {
                body.put("cc", cc);
            }
            if (zone != null) {
                body.put("zone", zone);
            }
            // Written as the integer 1, not a boolean: setMigration(true) gives "is_migration": 1.
            if (migration) {
                body.put("is_migration", 1);
            }

            return new UserUpdateRequest(header, body);
        }
    }
}
