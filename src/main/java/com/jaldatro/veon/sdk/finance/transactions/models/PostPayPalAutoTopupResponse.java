/*
 * Maps the JSON response to a recurring PayPal top-up. The top-level id becomes the task id, and
 * the nested metadata object supplies the redirect URL. The getters flatten that nesting, so
 * callers never handle Metadata. The constructor's parameters carry the same @JsonProperty keys as
 * the fields. Equality and hash code cover both fields.
 */
package com.jaldatro.veon.sdk.finance.transactions.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public class PostPayPalAutoTopupResponse {
    private static final String TASK_ID = "id";
    private static final String METADATA = "metadata";
    private static final int HASH_MULTIPLIER = 31;

    @JsonProperty(TASK_ID) private final String mTaskId;
    @JsonProperty(METADATA) private final Metadata mMetadata;

    public PostPayPalAutoTopupResponse(@JsonProperty(TASK_ID) String tid,
                                       @JsonProperty(METADATA) Metadata metadata) {
        mTaskId = Preconditions.checkNotBlank(tid, TASK_ID);
        mMetadata = Preconditions.checkNotBlank(metadata, METADATA);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getRedirectUrl() {
        return mMetadata.getRedirectUrl();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        PostPayPalAutoTopupResponse that = (PostPayPalAutoTopupResponse) o;

        if (mTaskId != null ? !mTaskId.equals(that.mTaskId) : that.mTaskId != null) return false;
        return !(mMetadata != null ? !mMetadata.equals(that.mMetadata) : that.mMetadata != null);

    }

    @Override
    public int hashCode() {
        // Folds the two field hashes with the multiplier 31: a task id hashing to 2 and metadata
        // hashing to 5 give 31 * 2 + 5 = 67. A null field counts as 0, which matches equals
        // treating two nulls as equal.
        int result = mTaskId != null ? mTaskId.hashCode() : 0;
        result = HASH_MULTIPLIER * result + (mMetadata != null ? mMetadata.hashCode() : 0);
        return result;
    }

    /**
     * Wraps the nested metadata object of the response; only its redirect URL is read.
     */
    private static class Metadata {
        private static final String REDIRECT_URL = "redirectUrl";

        @JsonProperty(REDIRECT_URL)
        private final String mRedirectUrl;

        Metadata(@JsonProperty(REDIRECT_URL) String redirectUrl) {
            mRedirectUrl = Preconditions.checkNotBlank(redirectUrl, REDIRECT_URL);
        }

        private String getRedirectUrl() {
            return mRedirectUrl;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Metadata metadata = (Metadata) o;

            return mRedirectUrl != null ? mRedirectUrl.equals(metadata.mRedirectUrl)
                    : metadata.mRedirectUrl == null;

        }

        @Override
        public int hashCode() {
            return mRedirectUrl != null ? mRedirectUrl.hashCode() : 0;
        }
    }
}
