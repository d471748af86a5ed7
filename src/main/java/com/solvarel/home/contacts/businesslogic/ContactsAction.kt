/*
 * Closed set of operations handed to the contacts feature processor. ContactsPresenter's intention
 * mapper produces them one for one from ContactsIntention, and each case carries the same fields
 * as its intention. Load, Reload and Refresh are singletons with no data.
 */
package com.solvarel.home.contacts.businesslogic

sealed class ContactsAction {

    object Load : ContactsAction()

    class Search(val seq: String) : ContactsAction()

    object Reload : ContactsAction()

    object Refresh : ContactsAction()

    class Open(val userId: Long): ContactsAction()

    class Close(val userId: Long): ContactsAction()

    class Hide(val userId: Long): ContactsAction()

    class Show(val userId: Long): ContactsAction()

    class SetSync(val userId: Long, val shouldSync: Boolean): ContactsAction()

    class Delete(val userId: Long): ContactsAction()

    class Message(val seq: String): ContactsAction()

    class Invite(val seq: String): ContactsAction()

    class Call(val userId: Long, val number: String): ContactsAction()

}
