/*
 * A rationale resource id of -1 means the request has no rationale.
 */
package com.solvarel.results.permissions

internal val PermissionsRequest.hasRationale: Boolean
    get() = -1 != deniedPermissionsRationaleResId
