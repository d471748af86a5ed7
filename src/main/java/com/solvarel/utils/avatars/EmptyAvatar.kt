package com.solvarel.utils.avatars

/**
 * The only EmptyAvatar. (A Kotlin object: a Java class cannot extend the sealed AvatarParams.)
 */
object EmptyAvatar : AvatarParams()
