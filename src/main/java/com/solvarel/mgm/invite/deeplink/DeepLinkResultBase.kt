/*
 * Empty sealed root that DeepLinkResult extends. It declares no members.
 */
package com.solvarel.mgm.invite.deeplink

sealed class DeepLinkResultBase
