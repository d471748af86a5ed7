/*
 * Variants the deletion prevention screen can show, carrying up to two recent contact names and a
 * friend count, plus variants for no recent contacts and an unknown case.
 */
package com.solvarel.settings.account.deletion

sealed class AccountDeletionOption {
    object NoRecentContactsOption : AccountDeletionOption()
    data class Option1(val firstRecentName: String, val secondRecentName: String, val friendsCount: Int) : AccountDeletionOption()
    data class Option2(val firstRecentName: String, val secondRecentName: String, val friendsCount: Int) : AccountDeletionOption()
    data class Option3(val firstRecentName: String, val friendsCount: Int) : AccountDeletionOption()
    data class Option4(val friendsCount: Int) : AccountDeletionOption()
    object UnknownOption : AccountDeletionOption()
}
