/*
 * Derives the state shared by every message row from CommonParams once, at construction: the view
 * type, the bubble background and the time label.
 */
package com.solvarel.chat.details.adapter

open class MessageItemViewModel(commonParams: CommonParams) {

    val viewType: Int = commonParams.position

    val background: MessageBackgroundViewModel = MessageBackgroundViewModel.create(
            commonParams.highlightIndex,
            commonParams.isFirstInGroup,
            commonParams.messageItem.isFromUser(commonParams.userId),
            commonParams.isSelected)

    val timeLabel: TimeLabel = TimeLabel.create(commonParams.messageItem,
            commonParams.isEdited)

}
