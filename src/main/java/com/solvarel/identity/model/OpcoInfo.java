/*
 * Holds an operator description read from JSON through the @JsonCreator constructor: whether the
 * subject is an operator, whether it can be associated, its association characteristics and a
 * string-to-string message map. The message map has no getter here but still takes part in
 * equality and hashing, which cover all four fields.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public final class OpcoInfo {

    @JsonProperty("opco")
    private final boolean mOpCo;
    @JsonProperty("associable")
    private final boolean mAssociable;
    @JsonProperty("characteristics")
    private final AssociationInfo mCharacteristics;
    @JsonProperty("message")
    private Map<String, String> mMessage;

    @JsonCreator
    public OpcoInfo(@JsonProperty("opco") boolean opCo,
                    @JsonProperty("associable") boolean associable,
                    @JsonProperty("characteristics") AssociationInfo characteristics,
                    @JsonProperty("message") Map<String, String> message) {
        mOpCo = opCo;
        mAssociable = associable;
        mCharacteristics = characteristics;
        mMessage = message;
    }

    public boolean isOpco() {
        return mOpCo;
    }

    public boolean isAssociable() {
        return mAssociable;
    }

    public AssociationInfo getCharacteristics() {
        return mCharacteristics;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if (this == o) {
            isEqual = true;
        } else if (o != null && getClass() == o.getClass()){
            OpcoInfo that = (OpcoInfo) o;
            // Flags are compared first; each later step keeps false once any field differs.
            isEqual = mOpCo == that.mOpCo && mAssociable == that.mAssociable;
            // Null-safe comparisons: two null characteristics, or two null message maps, count as
            // equal.
            isEqual = isEqual && (mCharacteristics != null ? mCharacteristics.equals(that.mCharacteristics) :
                that.mCharacteristics == null);
            isEqual = isEqual && (mMessage != null ? mMessage.equals(that.mMessage) :
                that.mMessage == null);
        }
        return isEqual;
    }

    /**
     * Uses the same four fields as equals, so equal instances always give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = mOpCo ? 1 : 0;
        result = 31 * result + (mAssociable ? 1 : 0);
        result = 31 * result + (mCharacteristics != null ? mCharacteristics.hashCode() : 0);
        result = 31 * result + (mMessage != null ? mMessage.hashCode() : 0);
        return result;
    }
}
