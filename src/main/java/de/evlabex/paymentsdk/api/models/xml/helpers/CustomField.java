/*
 * Represents one custom-field entry whose name and value are written as attributes rather than
 * child elements. Both attributes are required, so an entry with either left null cannot be
 * written. SimplePayment collects these entries in its custom-fields list.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "custom-field")
public class CustomField {

    @Attribute(name = "field-name")
    private String fieldName;

    @Attribute(name = "field-value")
    private String fieldValue;

    public CustomField(String fieldName, String fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
