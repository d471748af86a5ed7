package com.solvarel.chat.details.adapter

open class MessageItemViewModel(commonParams: CommonParams) {

    /**
     * The row's position is reused as its view type.
     */
    val viewType: Int = commonParams.position

    val background: MessageBackgroundViewModel = MessageBackgroundViewModel.create(
            commonParams.highlightIndex,
            commonParams.firstInGroup,
            commonParams.messageItem.isFromUser(commonParams.userId),
            commonParams.selected)

    val timeLabel: TimeLabel = TimeLabel.create(commonParams.messageItem,
            commonParams.edited)

}
