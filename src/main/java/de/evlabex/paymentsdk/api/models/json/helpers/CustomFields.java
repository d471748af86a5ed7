package de.evlabex.paymentsdk.api.models.json.helpers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomFields implements Serializable {

    @SerializedName("custom-field")
    private CustomField[] customField;

    public CustomField[] getCustomField() {
        return customField;
    }

    public static class CustomField implements Serializable {

        @SerializedName("field-name")
        private String fieldName;
        @SerializedName("field-value")
        private String fieldValue;

        public String getFieldName() {
            return fieldName;
        }

        public String getFieldValue() {
            return fieldValue;
        }
    }
}
