/*
 * Jackson binds the JSON limit and available fields through the JsonCreator constructor.
 */
package com.solvarel.mgm.invite.sms.limit.data

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class InvitationApiResult @JsonCreator constructor(
		@JsonProperty("limit") val limit: Int,
		@JsonProperty("available") val available: Int
) {
	/**
	 * The empty companion object lets extensions be declared on the type itself.
	 */
	companion object
}
