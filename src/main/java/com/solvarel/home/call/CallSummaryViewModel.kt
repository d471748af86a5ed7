/*
 * Value holder that joins one call's contact, message and user records with flat fields read
 * straight from them. As a data class, it supports copying and equality by value.
 */
package com.solvarel.home.call

import com.solrevik.button.db.model.CallHistoryItem
import com.solrevik.button.db.model.CombinedContact
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.db.model.UserItem
import java.util.Date

/**
 * `startDate`, `msisdn`, `messageItem` and `userItem` may be null. `contactItem` and `callItem`
 * are always present. `callType` and `messageState` are plain ints with no range enforced here.
 */
data class CallSummaryViewModel(val callId: Long,
                                val contactId: Long,
                                val contactDisplayName: String,
                                val startDate: Date?,
                                val callType: Int,
                                val callDuration: Long,
                                val messageState: Int,
                                val callIncoming: Boolean,
                                val msisdn: String?,
                                val contactItem: CombinedContact,
                                val callItem: CallHistoryItem,
                                val messageItem: MessageItem?,
                                val userItem: UserItem?)
