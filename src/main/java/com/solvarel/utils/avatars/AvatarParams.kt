package com.solvarel.utils.avatars

/**
 * Parameters required for avatars loading.
 */
sealed class AvatarParams
