/*
 * Sealed root for chat row models: each has an id and supplies a timestamp.
 */
package com.solvarel.home.chat

sealed class ChatViewModel(open val id: Long) : TimestampProvider
