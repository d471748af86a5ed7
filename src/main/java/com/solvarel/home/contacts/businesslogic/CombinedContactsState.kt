package com.solvarel.home.contacts.businesslogic

import com.solvarel.common.mvi.MviState
import com.solvarel.common.mvi.MviValue
import com.solvarel.home.contacts.FriendViewModel
import com.solvarel.home.contacts.InternalContactViewModel
import com.solvarel.home.contacts.InvitedContactModel
import com.solvarel.home.contacts.SuggestedContactModel

data class CombinedContactsState(val invites: List<InvitedContactModel>,
                      val veonContacts: List<FriendViewModel>,
                      val suggested: List<SuggestedContactModel>,
                      val addressBook: List<InternalContactViewModel>,
                      val shouldSyncContacts: Boolean,
                      val localUserPhones: MviValue<UserPhonesData>,
                      val isLoading: Boolean
) : MviState()
