/*
 * Title and message text of a permission rationale; equality compares both.
 */
package com.solvarel.mgm

data class PermissionRationale(val title: String, val message: String)
