/*
 * Navigation contract for the contacts feature. Subclasses turn contact operations keyed by user
 * id into navigation, using the callback registry held by NavigatorHost.
 */
package com.solvarel.home.contacts.businesslogic

import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.NavigatorHost

abstract class ContactsRouter(navigatorHolder: CallbackRegistry): NavigatorHost(navigatorHolder) {

    abstract fun openContact(userId: Long)

    abstract fun closeContact(userId: Long)

    abstract fun callContact(userId: Long, phoneNumber: String)

    abstract fun unlinkContact(userId: Long)

    abstract fun setSyncContact(userId: Long, shouldSync: Boolean)

    companion object {}

}
