/*
 * Display data for one channel row, including its subscription `State`.
 */
package com.solvarel.home.channel

data class ChannelItemViewModel (
    val localId: Long,
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String?,
    val state: State
)
