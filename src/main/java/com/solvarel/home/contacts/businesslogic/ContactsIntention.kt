/*
 * Requests the contacts screen sends to ContactsPresenter, each mapped to the ContactsAction of
 * the same name and fields. Reload also implements MviResult, so the same object is accepted
 * wherever an MviResult is expected.
 */
package com.solvarel.home.contacts.businesslogic

import com.solvarel.common.mvi.MviResult

sealed class ContactsIntention {

    object Load : ContactsIntention()

    class Search(val seq: String) : ContactsIntention()

    object Reload : MviResult, ContactsIntention()

    object Refresh : ContactsIntention()

    class Open(val userId: Long): ContactsIntention()

    class Close(val userId: Long): ContactsIntention()

    class Hide(val userId: Long): ContactsIntention()

    class Show(val userId: Long): ContactsIntention()

    class SetSync(val userId: Long, val shouldSync: Boolean): ContactsIntention()

    class Delete(val userId: Long): ContactsIntention()

    class Message(val seq: String): ContactsIntention()

    class Invite(val seq: String): ContactsIntention()

    class Call(val userId: Long, val number: String): ContactsIntention()

}
