/*
 * An immutable consent entry from JSON: label, language, HTML text and accepted and updatable
 * flags. Equality and hash use only the label, case-sensitively, while isVeon and isAgreeToAll
 * compare the label ignoring case. toBuilder copies every field into a Builder that can change
 * only the accepted flag, and build runs the constructor's checks again.
 */
package com.jaldatro.veon.sdk.onboarding.consents.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class ConsentItem {

    @JsonProperty("label")
    private final String mLabel;
    @JsonProperty("lang")
    private final String mLang;
    @JsonProperty("text")
    private final String mText;
    @JsonProperty("accepted")
    private final boolean mAccepted;
    @JsonProperty("updatable")
    private final boolean mUpdatable;

    @JsonCreator
    public ConsentItem(@JsonProperty("label") String label,
                       @JsonProperty("lang") String lang,
                       @JsonProperty("text") String text,
                       @JsonProperty("accepted") boolean accepted,
                       @JsonProperty("updatable") boolean updatable) {
        // Label, lang and text each go through checkNotBlank, so construction stops on a missing
        // value; the two flags are plain booleans.
        mLabel = Preconditions.checkNotBlank(label, "label");
        mLang = Preconditions.checkNotBlank(lang, "lang");
        mText = Preconditions.checkNotBlank(text, "text");
        mAccepted = accepted;
        mUpdatable = updatable;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getText() {
        return mText;
    }

    public boolean isAccepted() {
        return mAccepted;
    }

    /**
     * Example: labels "veon" and "VEON" both return true here.
     */
    public boolean isVeon() {
        return "veon".equalsIgnoreCase(mLabel);
    }

    public boolean isAgreeToAll() {
        return "agree_to_all".equalsIgnoreCase(mLabel);
    }

    public boolean isUpdatable() {
        return mUpdatable;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.label = mLabel;
        builder.lang = mLang;
        builder.text = mText;
        builder.accepted = mAccepted;
        builder.updatable = mUpdatable;
        return builder;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ConsentItem that = (ConsentItem) o;
        // Case matters here: "Veon" and "veon" are unequal items, although ConsentsDiffCallback
        // treats them as the same row.
        return mLabel.equals(that.mLabel);
    }

    @Override
    public int hashCode() {
        return mLabel.hashCode();
    }

    /**
     * The builder is reachable only through toBuilder, so every field starts as a copy of an
     * existing item.
     */
    public static final class Builder {

        private String label;
        private String lang;
        private String text;
        private boolean accepted;
        private boolean updatable;

        private Builder() {
        }

        public Builder setAccepted(boolean accepted) {
            this.accepted = accepted;
            return this;
        }

        /**
         * A fresh item is built, so the source item keeps its old accepted value.
         */
        public ConsentItem build() {
            return new ConsentItem(label, lang, text, accepted, updatable);
        }
    }
}
