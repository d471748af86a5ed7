/*
 * Turns screen intentions into interactor actions and folds the interactor's results into an
 * immutable ChatWithSupportState. The intention mapper is a one-to-one translation that copies
 * each payload (draft text, search query, message or conversation id, offer id) into the matching
 * SupportAction unchanged. The reducer picks a helper by result type, and each helper returns a
 * copy of the previous state with only its own fields replaced. The subtitle is the one derived
 * value: it is resolved from the result's assistance state through the injected StringResolver.
 * The base presenter receives the interactor and these overrides and drives the cycle.
 */
package com.solvarel.chat.details.support.mvi

import com.solvarel.common.mvi.Event
import com.solvarel.common.mvi.MviPresenter
import com.jaldatro.common.logging.Logger

/**
 * MVI presenter of the chat with support: maps intentions to actions and reduces results into the state.
 */
internal class ChatWithSupportPresenter(
        private val assistanceStateToSubtitleConverter: StringResolver,
        interactor: SupportChatFeature
) : MviPresenter<SupportIntention, SupportAction, ChatWithSupportAction, ChatWithSupportState>(interactor) {

    /**
     * Starts from ChatWithSupportState's default values, so every field a reducer does not set
     * keeps that default until some result overwrites it.
     */
    override fun getInitialState() = ChatWithSupportState()

    /**
     * The initial intention, which refresh() sends, is Refresh, not Initialize: it goes through
     * SupportAction.Refresh.
     */
    override fun getInitialIntention(): SupportIntention = SupportIntention.Refresh

    /**
     * Logs each intention's simple class name, then builds the same-named action. All twenty
     * SupportIntention subclasses have a branch, so the else branch is reached only by a subclass
     * added without a matching case.
     */
    override fun getIntentionMapper(): (SupportIntention) -> SupportAction = { intention ->
        Logger.withTag(TAG).debug("Intention is ${intention.javaClass.simpleName}")
        when (intention) {
            is SupportIntention.Initialize -> SupportAction.Initialize
            is SupportIntention.Refresh -> SupportAction.Refresh
            is SupportIntention.SendDraftMessage -> SupportAction.SendDraftMessage(intention.draftMessage)
            is SupportIntention.DraftMessageChanged -> SupportAction.DraftMessageChanged(intention.draftMessage)
            is SupportIntention.Close -> SupportAction.Close
            is SupportIntention.Finish -> SupportAction.Finish
            is SupportIntention.Retry -> SupportAction.Retry
            is SupportIntention.CropDraftMessage -> SupportAction.CropDraftMessage(intention.draftMessage)
            is SupportIntention.Open -> SupportAction.Open
            is SupportIntention.Dismiss -> SupportAction.Dismiss
            is SupportIntention.SearchMessage -> SupportAction.SearchMessage(intention.searchQuery)
            is SupportIntention.Pause -> SupportAction.Pause
            is SupportIntention.Resume -> SupportAction.Resume
            is SupportIntention.Submit -> SupportAction.Submit
            is SupportIntention.ShowOffer -> SupportAction.ShowOffer(intention.offerId)
            is SupportIntention.SelectOrDeselectItem -> SupportAction.SelectOrDeselectItem(intention.messageId)
            is SupportIntention.Back -> SupportAction.Back
            is SupportIntention.ForwardSelectedMessages -> SupportAction.ForwardSelectedMessages(intention.conversationId)
            is SupportIntention.Reset -> SupportAction.Reset
            is SupportIntention.Attach -> SupportAction.Attach
            else -> throw IllegalStateException("Unknown intention. Intentions is ${intention.javaClass.simpleName}")
        }
    }

    /**
     * Logs the result's class name and dispatches on its type. ConversationOpened returns the
     * incoming state instance as is. Any result type without a branch throws
     * IllegalStateException, which stops the reduction instead of keeping the old state. For
     * example, NavigateBackClicked goes to reduceDismissed, which disables sending and empties the
     * draft.
     */
    override fun getReducer(): (ChatWithSupportState, ChatWithSupportAction) -> ChatWithSupportState =
        { state, result ->
            Logger.withTag(TAG).debug("Result is ${result.javaClass.simpleName}")
            when (result) {
                is ChatWithSupportAction.ConversationOpened -> state
                is ChatWithSupportAction.InitialState -> state.reduceInitialState(result)
                is ChatWithSupportAction.MessagesChanged -> state.reduceDownloadSuccess(result)
                is ChatWithSupportAction.SearchClosed -> state.reduceSearchClosed()
                is ChatWithSupportAction.SearchOpened -> state.reduceSearchOpened()
                is ChatWithSupportAction.AbilityToSendMessageChanged -> state.reduceAbilityToSendMessageChanged(result)
                is ChatWithSupportAction.NavigateBackClicked -> state.reduceDismissed()
                is ChatWithSupportAction.DraftMessageChanged -> state.reduceDraftMessageChanged(result)
                is ChatWithSupportAction.SearchNavigationChanged -> state.reduceSearchNavigationChanged(result)
                is ChatWithSupportAction.SelectionChanged -> state.reduceSelectionChanged(result)
                is ChatWithSupportAction.ForwardClicked -> state.reduceForwardClicked()
                is ChatWithSupportAction.NavigateForwardClicked -> state.reduceNavigateForwardClicked()
                else -> throw IllegalStateException("Unsupported result. Result name javaClass")
            }
        }

    /**
     * Sets the send ability, the too-long flag and the subtitle together, and wraps the draft in a
     * new Event. Message items, search and selection fields keep their current values.
     */
    private fun ChatWithSupportState.reduceInitialState(result: ChatWithSupportAction.InitialState) =
            copy(
                    isUserAbleToSendMessage = result.isUserAbleToSendMessage,
                    draftMessage = Event(result.draftMessage),
                    isDraftMessageTooLong = result.isDraftMessageTooLong,
                    subtitle = assistanceStateToSubtitleConverter.getString(result.assistanceState)
            )

    /**
     * A copy with no arguments produces an equal state, so opening search changes no field here.
     */
    private fun ChatWithSupportState.reduceSearchOpened() =
            copy()

    /**
     * Like reduceSearchOpened, closing search leaves every field as it was.
     */
    private fun ChatWithSupportState.reduceSearchClosed() =
            copy()

    /**
     * Updates state after the messages changed.
     */
    private fun ChatWithSupportState.reduceDownloadSuccess(result: ChatWithSupportAction.MessagesChanged) =
            copy(
                    isMessageItemsChanged = Event(true),
                    messageItems = result.messageItems,
                    currentSearchPosition = result.currentSearchPosition,
                    searchPositions = result.searchPositions,
                    searchText = result.searchText,
                    isUserAbleNavigateForward = result.isUserAbleNavigateForward,
                    isUserAbleNavigateBackward = result.isUserAbleNavigateBackward
            )

    /**
     * Replaces the same three fields as reduceInitialState but does not touch the draft, so text
     * the user is typing survives a change in send ability.
     */
    private fun ChatWithSupportState.reduceAbilityToSendMessageChanged(result: ChatWithSupportAction.AbilityToSendMessageChanged) =
            copy(
                    isUserAbleToSendMessage = result.isUserAbleToSendMessage,
                    isDraftMessageTooLong = result.isDraftMessageTooLong,
                    subtitle = assistanceStateToSubtitleConverter.getString(result.assistanceState)
            )

    /**
     * Any draft edit clears the too-long flag, whatever the new length. The flag becomes true
     * again only through InitialState or AbilityToSendMessageChanged.
     */
    private fun ChatWithSupportState.reduceDraftMessageChanged(result: ChatWithSupportAction.DraftMessageChanged) =
            copy(
                    draftMessage = Event(result.draftMessage),
                    isDraftMessageTooLong = false
            )

    /**
     * Disables sending, emits an empty draft and clears the too-long flag. Messages, search
     * results and selection stay as they were.
     */
    private fun ChatWithSupportState.reduceDismissed() =
            copy(
                    isUserAbleToSendMessage = false,
                    draftMessage = Event(""),
                    isDraftMessageTooLong = false
            )

    /**
     * Moves only the search cursor and the forward/backward availability. Unlike MessagesChanged,
     * it keeps messageItems, searchPositions and searchText. For example, stepping from the first
     * to the second match changes currentSearchPosition alone.
     */
    private fun ChatWithSupportState.reduceSearchNavigationChanged(result: ChatWithSupportAction.SearchNavigationChanged) =
            copy(
                    currentSearchPosition = result.currentSearchPosition,
                    isUserAbleNavigateForward = result.isUserAbleNavigateForward,
                    isUserAbleNavigateBackward = result.isUserAbleNavigateBackward
            )

    /**
     * Replaces the resend flag and the selected ids as a pair, both taken from the same result, so
     * the two cannot come from different selections.
     */
    private fun ChatWithSupportState.reduceSelectionChanged(result: ChatWithSupportAction.SelectionChanged): ChatWithSupportState {
        return copy(
                isResendEnabled = result.isResendEnabled,
                selectedIds = result.selectedIds
        )
    }


    private fun ChatWithSupportState.reduceNavigateForwardClicked() =
            copy(showForwardFail = Event(true))

    /**
     * Sets showForwardSuccess to a new Event(true) and keeps every other field.
     */
    private fun ChatWithSupportState.reduceForwardClicked() =
            copy(showForwardSuccess = Event(true))

    companion object {
        // The tag shared by the debug lines of both the intention mapper and the reducer.
        private const val TAG = "ChatWithSupportPresenter"
    }
}
