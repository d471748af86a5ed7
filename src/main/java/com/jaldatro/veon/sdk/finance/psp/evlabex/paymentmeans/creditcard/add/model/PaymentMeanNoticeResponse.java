/*
 * Jackson model of the reply to the payment-means post: a required metadata object whose fields
 * describe the card payment the Evlabex client is then asked to make. Both classes are immutable
 * and built through their @JsonCreator constructors. These constructors pass each required value
 * through Preconditions.checkNotBlank and store the value it returns. Equality and hashing of the
 * outer class delegate to the metadata, so two responses are equal exactly when their metadata
 * are.
 */
package com.jaldatro.veon.sdk.finance.psp.evlabex.paymentmeans.creditcard.add.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

import java.math.BigDecimal;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class PaymentMeanNoticeResponse {
	private static final String JSON_METADATA = "metadata";

	// Multiplier used by Metadata.hashCode to combine field hashes.
	private static final int PRIME_NUMBER = 31;

	@JsonProperty(JSON_METADATA)
	private final Metadata mMetadata;


	@JsonCreator
	public PaymentMeanNoticeResponse(@JsonProperty(JSON_METADATA) Metadata metadata) {
		// Metadata is required, and the value returned by the check is what gets stored.
		mMetadata = Preconditions.checkNotBlank(metadata, JSON_METADATA);
	}


	public Metadata getMetadata() {
		return mMetadata;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof PaymentMeanNoticeResponse)) {
			return false;
		}

		PaymentMeanNoticeResponse that = (PaymentMeanNoticeResponse) o;

		// Null on both sides counts as equal; otherwise Metadata.equals decides.
		if (mMetadata != null ? !mMetadata.equals(that.mMetadata) : that.mMetadata != null) {
			return false;
		}

		return true;
	}


	@Override
	public int hashCode() {
		return mMetadata != null ? mMetadata.hashCode() : 0;
	}


	// Payment parameters from the reply, keyed by the JSON names below. The fields are not all
	// named after their JSON keys: the hash comes from "signature", and the msisdn and user fields
	// come from the beneficiary and initiator names.
	@SuppressWarnings({"WeakerAccess", "unused"})
	public static final class Metadata {
		private static final String JSON_AMOUNT = "amount";
		private static final String JSON_CALLBACK_URL = "callbackUrl";
		private static final String JSON_CURRENCY = "currency";
		// Stored as mHash but read and written under the JSON name "signature".
		private static final String JSON_HASH = "signature";
		private static final String JSON_MERCHANT_ID = "merchantId";
		private static final String JSON_REQUEST_ID = "requestId";
		private static final String JSON_TIMESTAMP = "timestamp";
		private static final String JSON_TRANSACTION_TYPE = "transactionType";
		private static final String JSON_TYPE = "type";
		private static final String JSON_ORDER_DETAIL = "orderDetail";
		private static final String JSON_TARGET_MSISDN = "beneficiaryMsisdn";
		private static final String JSON_SOURCE_MSISDN = "initiatorMsisdn";
		private static final String JSON_USER_ID = "initiatorId";

		@JsonProperty(JSON_ORDER_DETAIL)
		private final String mOrderDetail;
		@JsonProperty(JSON_AMOUNT)
		private final BigDecimal mAmount;
		@JsonProperty(JSON_CALLBACK_URL)
		private final String mCallbackUrl;
		@JsonProperty(JSON_CURRENCY)
		private final String mCurrency;
		@JsonProperty(JSON_HASH)
		private final String mHash;
		@JsonProperty(JSON_MERCHANT_ID)
		private final String mMerchantId;
		@JsonProperty(JSON_REQUEST_ID)
		private final String mRequestId;
		@JsonProperty(JSON_TIMESTAMP)
		private final String mTimestamp;
		@JsonProperty(JSON_TRANSACTION_TYPE)
		private final String mTransactionType;
		@JsonProperty(JSON_TYPE)
		private final String mType;
		@JsonProperty(JSON_TARGET_MSISDN)
		private final String mTargetMsisdn;
		@JsonProperty(JSON_SOURCE_MSISDN)
		private final String mSourceMsisdn;
		@JsonProperty(JSON_USER_ID)
		private final String mUserId;


		// Eight values, amount through transactionType, go through Preconditions.checkNotBlank and
		// are required. type, orderDetail, the two msisdn values and userId are stored as given
		// and may be null. The labels passed to the checks are not all the JSON names; for
		// example, the signature check uses "hash".
		@JsonCreator
		public Metadata(@JsonProperty(JSON_AMOUNT) BigDecimal amount,
						@JsonProperty(JSON_CALLBACK_URL) String callbackUrl,
						@JsonProperty(JSON_CURRENCY) String currency,
						@JsonProperty(JSON_HASH) String hash,
						@JsonProperty(JSON_MERCHANT_ID) String merchantId,
						@JsonProperty(JSON_REQUEST_ID) String requestId,
						@JsonProperty(JSON_TIMESTAMP) String timestamp,
						@JsonProperty(JSON_TRANSACTION_TYPE) String transactionType,
						@JsonProperty(JSON_TYPE) String type,
						@JsonProperty(JSON_ORDER_DETAIL) String orderDetail,
						@JsonProperty(JSON_TARGET_MSISDN) String targetMsisdn,
						@JsonProperty(JSON_SOURCE_MSISDN) String sourceMsisdn,
						@JsonProperty(JSON_USER_ID) String userId) {
			mAmount = Preconditions.checkNotBlank(amount, JSON_AMOUNT);
			mCallbackUrl = Preconditions.checkNotBlank(callbackUrl, "allbackUrl");
			mCurrency = Preconditions.checkNotBlank(currency, JSON_CURRENCY);
			mHash = Preconditions.checkNotBlank(hash, "hash");
			mMerchantId = Preconditions.checkNotBlank(merchantId, JSON_MERCHANT_ID);
			mRequestId = Preconditions.checkNotBlank(requestId, JSON_REQUEST_ID);
			mTimestamp = Preconditions.checkNotBlank(timestamp, JSON_TIMESTAMP);
			mTransactionType = Preconditions.checkNotBlank(transactionType, JSON_TRANSACTION_TYPE);
			// Optional fields from here on, stored without any check.
			mType = type;
			mOrderDetail = orderDetail;
			mTargetMsisdn = targetMsisdn;
			mSourceMsisdn = sourceMsisdn;
			mUserId = userId;
		}


		public String getOrderDetail() {
			return mOrderDetail;
		}


		public BigDecimal getAmount() {
			return mAmount;
		}


		public String getCallbackUrl() {
			return mCallbackUrl;
		}


		public String getCurrency() {
			return mCurrency;
		}


		public String getHash() {
			return mHash;
		}


		public String getMerchantId() {
			return mMerchantId;
		}


		public String getRequestId() {
			return mRequestId;
		}


		public String getTimestamp() {
			return mTimestamp;
		}


		public String getTransactionType() {
			return mTransactionType;
		}


		public String getType() {
			return mType;
		}


		public String getTargetMsisdn() {
			return mTargetMsisdn;
		}


		public String getSourceMsisdn() {
			return mSourceMsisdn;
		}


		public String getUserId() {
			return mUserId;
		}


		// Compares nine fields: the eight required ones plus type. orderDetail, targetMsisdn,
		// sourceMsisdn and userId are ignored, so two Metadata that differ only there are equal.
		// BigDecimal.equals is scale-sensitive, so an amount of 1.0 and one of 1.00 are not equal.
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof Metadata)) {
				return false;
			}

			Metadata metadata = (Metadata) o;

			if (mAmount != null ? !mAmount.equals(metadata.mAmount) : metadata.mAmount != null) {
				return false;
			}
			if (mCallbackUrl != null ? !mCallbackUrl.equals(metadata.mCallbackUrl) : metadata.mCallbackUrl != null) {
				return false;
			}
			if (mCurrency != null ? !mCurrency.equals(metadata.mCurrency) : metadata.mCurrency != null) {
				return false;
			}
			if (mHash != null ? !mHash.equals(metadata.mHash) : metadata.mHash != null) {
				return false;
			}
			if (mMerchantId != null ? !mMerchantId.equals(metadata.mMerchantId) : metadata.mMerchantId != null) {
				return false;
			}
			if (mRequestId != null ? !mRequestId.equals(metadata.mRequestId) : metadata.mRequestId != null) {
				return false;
			}
			if (mTimestamp != null ? !mTimestamp.equals(metadata.mTimestamp) : metadata.mTimestamp != null) {
				return false;
			}
			if (mTransactionType != null ? !mTransactionType.equals(metadata.mTransactionType) : metadata.mTransactionType != null) {
				return false;
			}

			if (mType != null ? !mType.equals(metadata.mType) : metadata.mType != null) {
				return false;
			}

			return true;
		}


		// Folds the same nine fields in the same order as equals, so equal objects give equal
		// hashes. Each step computes result = 31 * result + fieldHash, with null counting as 0.
		// For example, if only type is set, its hash is the whole result, while a lone amount hash
		// a ends up as a * 31^8, wrapping on int overflow.
		@Override
		public int hashCode() {
			int result = mAmount != null ? mAmount.hashCode() : 0;
			result = PRIME_NUMBER * result + (mCallbackUrl != null ? mCallbackUrl.hashCode() : 0);
			result = PRIME_NUMBER * result + (mCurrency != null ? mCurrency.hashCode() : 0);
			result = PRIME_NUMBER * result + (mHash != null ? mHash.hashCode() : 0);
			result = PRIME_NUMBER * result + (mMerchantId != null ? mMerchantId.hashCode() : 0);
			result = PRIME_NUMBER * result + (mRequestId != null ? mRequestId.hashCode() : 0);
			result = PRIME_NUMBER * result + (mTimestamp != null ? mTimestamp.hashCode() : 0);
			result = PRIME_NUMBER * result + (mTransactionType != null ? mTransactionType.hashCode() : 0);

			result = PRIME_NUMBER * result + (mType != null ? mType.hashCode() : 0);

			return result;
		}


	}
}
