package com.solvarel.mgm.invite.sms.limit

import com.solvarel.mgm.invite.sms.limit.data.InvitationApiResult
import com.solvarel.mgm.invite.sms.limit.data.InvitationLimit

fun InvitationApiResult.toInvitationLimit(): InvitationLimit {
    // The API's available count becomes remaining.
    return InvitationLimit(limit = limit, remaining = available)
}
