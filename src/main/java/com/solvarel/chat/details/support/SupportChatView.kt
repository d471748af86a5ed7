/*
 * Hosts a support chat screen: a message list, a draft input, a send button and a search toolbar,
 * all wired to a presenter in a one-way loop. User events become SupportIntention values, merged
 * in buildIntentions and handed to presenter.bind when the view is attached, and each emitted
 * ChatWithSupportState is drawn by render on the main thread. Callbacks from the adapter, menus,
 * EventBus and the selection action mode all push into one PublishSubject. Subscriptions, the
 * EventBus registration and the presenter binding exist only between onAttachedToWindow and
 * onDetachedFromWindow.
 */
package com.solvarel.chat.details.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AppCompatActivity
import android.support.v7.view.ActionMode
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.jakewharton.rxbinding2.view.MenuItemActionViewCollapseEvent
import com.jakewharton.rxbinding2.view.MenuItemActionViewEvent
import com.jakewharton.rxbinding2.view.MenuItemActionViewExpandEvent
import com.jakewharton.rxbinding2.view.RxMenuItem
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.solrevik.button.db.model.MessageItem
import com.solrevik.button.emoji.EmojiconEditText
import com.solrevik.button.events.Note
import com.solrevik.button.events.Ping
import com.solrevik.button.prefs.PrefUtils
import com.solrevik.button.stories.common.AnalyticsContract
import com.solrevik.button.stories.common.AnalyticsEvents
import com.solrevik.button.stories.common.dialogs.AcceptDialog
import com.solrevik.button.stories.common.widget.ItemSelectListener
import com.solrevik.button.stories.common.widget.ValueChangeListener
import com.solrevik.button.stories.conversation.adapters.ConversationAdapter
import com.solrevik.button.stories.conversation.audio.AudioPlaybackManager
import com.solrevik.button.stories.conversation.widgets.decoration.BottomPaddingDecoration
import com.solrevik.button.utils.EventBusHelper
import com.solrevik.button.utils.ViewUtils
import com.solvarel.chat.details.support.component.ChatDetailsComponent
import com.solvarel.chat.details.support.mvi.SupportIntention
import com.solvarel.chat.details.support.mvi.SupportIntention.Attach
import com.solvarel.chat.details.support.mvi.SupportIntention.Back
import com.solvarel.chat.details.support.mvi.SupportIntention.CropDraftMessage
import com.solvarel.chat.details.support.mvi.SupportIntention.Dismiss
import com.solvarel.chat.details.support.mvi.SupportIntention.DraftMessageChanged
import com.solvarel.chat.details.support.mvi.SupportIntention.ForwardSelectedMessages
import com.solvarel.chat.details.support.mvi.SupportIntention.Initialize
import com.solvarel.chat.details.support.mvi.SupportIntention.Open
import com.solvarel.chat.details.support.mvi.SupportIntention.Pause
import com.solvarel.chat.details.support.mvi.SupportIntention.Reset
import com.solvarel.chat.details.support.mvi.SupportIntention.Resume
import com.solvarel.chat.details.support.mvi.SupportIntention.SearchMessage
import com.solvarel.chat.details.support.mvi.SupportIntention.SelectOrDeselectItem
import com.solvarel.chat.details.support.mvi.SupportIntention.ShowOffer
import com.solvarel.chat.details.support.mvi.SupportIntention.Submit
import com.solvarel.chat.details.support.mvi.ChatWithSupportPresenter
import com.solvarel.chat.details.support.mvi.ChatWithSupportState
import com.solvarel.common.android.utils.VersionUtils
import com.solvarel.common.android.utils.bindView
import com.solvarel.common.android.views.ViewLookup
import com.solvarel.common.rx.RxHelper
import com.solvarel.components.toolbars.VeonBaseToolbar
import com.solvarel.components.toolbars.VeonMenuToolbar
import com.solvarel.di.VeonDagger
import com.solvarel.utils.searchview.rx.searchViewClicks
import com.jaldatro.android.analytics.core.Analytics
import com.jaldatro.android.analytics.core.events.SelectContentEvent
import com.jaldatro.common.context.ActivityHelper
import com.jaldatro.common.context.ContextUtils
import com.jaldatro.common.logging.Logger
import com.jaldatro.veon.R
import com.jaldatro.veon.sdk.utils.HtmlUtils
import com.jaldatro.veon.sdk.utils.LinkClickInterceptor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SupportChatView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  /**
   * Single sink for intentions raised outside the text and click streams: adapter callbacks,
   * toolbar menu items, search queries, EventBus events, activity results and action-mode buttons
   * all call onNext here.
   */
  private val intentionsSubject = PublishSubject.create<SupportIntention>()
  private val inputView: EmojiconEditText by bindView(R.id.inputText)
  private val toolbarView: VeonMenuToolbar by bindView(R.id.veon_toolbar)
  private val sendView: View by bindView(R.id.send)
  private val messagesRecyclerView: RecyclerView by bindView(R.id.messages_list)
  private val backgroundView: ImageView by bindView(R.id.background)

  /**
   * Set in setupToolbar from the toolbar menu; render and bindMenuActions read them, so the
   * toolbar menu must be non-null during setupToolbar or these lateinit reads throw.
   */
  private lateinit var settingsMenuItem: MenuItem
  private lateinit var searchUpMenuItem: MenuItem
  private lateinit var searchDownMenuItem: MenuItem
  private lateinit var searchItemMenuItem: MenuItem

  private var searchView: SearchView? = null

  /**
   * Assigned anew on every attach and disposed on detach, so a re-attached view gets a fresh
   * composite.
   */
  private lateinit var disposables: CompositeDisposable
  private lateinit var adapter: ConversationAdapter

  /**
   * Filled by the Dagger injection at the end of init; nothing reads it before onAttachedToWindow.
   */
  internal lateinit var presenter: ChatWithSupportPresenter

  /**
   * Both stay null while no messages are selected; render creates them when the selection becomes
   * non-empty and clears them when it empties.
   */
  private var actionCallback: ActionModeCallback? = null
  private var actionMode: ActionMode? = null

  init {
    inflate(context, R.layout.conversation_messages_support, this)

    // The listeners read adapter lazily inside their callbacks, so referring to it before this
    // assignment finishes is fine: no callback can fire until the adapter is attached to the list.
    adapter = ConversationAdapter(
      context,
      object : ValueChangeListener {
        override fun onValueChanged(position: Int) {
          val item = adapter.items[position] as MessageItem

          // Outside selection mode a tap only matters for items with typeCode 16, which emit
          // ShowOffer with the caption; inside selection mode every tap toggles that item instead.
          if (actionMode == null) {
            when (item.typeCode) {
              16 -> {
                intentionsSubject.onNext(ShowOffer(item.caption))
              }
            }
          } else {
            adapter.toggleSelection(position)
            intentionsSubject.onNext(SelectOrDeselectItem(item.id))
          }
        }
      },
      object : ItemSelectListener {
        // Toggles selection whether or not selection mode is active; render then starts the action
        // mode once selectedIds is non-empty.
        override fun onItemSelected(position: Int) {
          val item = adapter.items[position] as MessageItem
          adapter.toggleSelection(position)
          intentionsSubject.onNext(SelectOrDeselectItem(item.id))
        }
      },
      LinkClickListener(context)
    )
    adapter.setMode(1)
    adapter.setHasStableIds(true)
    adapter.setHtmlEnabled(true)
    val manager = LinearLayoutManager(context)
    // Anchors content to the bottom so a short conversation sits above the input, as chats usually
    // do.
    manager.stackFromEnd = true
    manager.isItemPrefetchEnabled = true
    messagesRecyclerView.layoutManager = manager
    // Removing the animator means setItems in render swaps content without change animations.
    messagesRecyclerView.itemAnimator = null
    messagesRecyclerView.addItemDecoration(BottomPaddingDecoration(context))
    messagesRecyclerView.adapter = adapter
    // Returning false never consumes the touch, so scrolling and item clicks still work; the
    // listener only hides the keyboard on each finger down.
    messagesRecyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
      override fun onInterceptTouchEvent(view: RecyclerView, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
          ViewUtils.setKeyboardVisible(inputView, false)
        }
        return false
      }
    })

    setupToolbar()
    hideOptionalKeyboards()
    applyBackground()

    // Injection runs last so presenter is set by the time the view can be attached.
    VeonDagger.getInstance(context)
        .get(ChatDetailsComponent::class.java)
        .inject(this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Layout previews skip everything here, since there is no presenter injected in edit mode.
    if (!isInEditMode) {
      Logger.log("onAttachedToWindow()")

      // The state subscription is made before bind so the first state produced in response to
      // Initialize is not missed.
      val renderStateDisposable = presenter.states()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::render)

      val presenterDisposable = presenter.bind(buildIntentions())

      disposables = CompositeDisposable(renderStateDisposable, presenterDisposable)

      // bindMenuActions adds one subscription straight into this.disposables, so it must run after
      // the composite is assigned above or the lateinit read throws.
      disposables.add(bindMenuActions())

      EventBusHelper.register(this)
    }
  }

  override fun onDetachedFromWindow() {
    Logger.log("onDetachedFromWindow()")
    if (!isInEditMode) {
      // Sent while the presenter subscription is still live; after dispose on the next line
      // nothing emitted into the subject reaches it.
      intentionsSubject.onNext(SupportIntention.Retry)
      disposables.dispose()
      presenter.detach()
      EventBusHelper.unregister(this)

      val audioManager = AudioPlaybackManager.getInstance()
      // Audio playback is not stopped immediately but scheduled to stop when the view leaves the
      // window.
      audioManager.scheduleStop()
    }
    super.onDetachedFromWindow()
  }

  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only request code 13 is handled; any other code is ignored. A non-OK result, missing data or
    // a missing extra (default -1) all show the canceled snackbar, so only a real conversation id
    // forwards the selection.
    if (requestCode == 13) {
      if (resultCode == Activity.RESULT_OK) {
        val conversationId = data?.getLongExtra(
          "EXTRA_CONVERSATION_ID",
          -1L
        ) ?: -1L

        if (conversationId == -1L) {
          showSnackbar(R.string.canceled)
        } else {
          intentionsSubject.onNext(
            ForwardSelectedMessages(conversationId)
          )
        }
      } else {
        showSnackbar(R.string.canceled)
      }
    }
  }

  private fun buildIntentions(): Observable<SupportIntention> {
    // Initialize and Refresh are emitted in that order as soon as the presenter subscribes,
    // before any typed text or click. Anything sent to intentionsSubject before bind is lost.
    return Observable.merge(
      listOf(
        Observable.just<SupportIntention>(Initialize),
        Observable.just<SupportIntention>(SupportIntention.Refresh),
        buildTextChangeIntentions(),
        buildSendClickIntentions(),
        intentionsSubject
      )
    )
  }

  /**
   * Called for every state. Flags read through consume are applied from their consume results,
   * while the search, selection and menu fields are reapplied on each call.
   */
  private fun render(state: ChatWithSupportState) {

    Logger.log("State is: $state")

    sendView.visibility = if (state.isUserAbleToSendMessage) View.VISIBLE else View.INVISIBLE
    toolbarView.setVeonSubtitle(state.subtitle.toString())
    // Can show on every render while the flag stays true; showMaxLengthDialog checks the fragment
    // tag so only one dialog exists at a time.
    if (state.isDraftMessageTooLong) {
      showMaxLengthDialog()
    }

    // Setting text programmatically fires textChanges, so each draft pushed here comes back to the
    // presenter as a DraftMessageChanged; the cursor is moved to the end, e.g. a 12-character
    // draft leaves the selection at 12.
    state.draftMessage.consume(state)?.let { message ->
      inputView.setText(message)
      inputView.setSelection(message.length)
    }

    // The list is replaced only when the state marks its items as changed; highlights and the
    // search query below are pushed on every render.
    if (state.isMessageItemsChanged.consume(state) == true) {
      adapter.setItems(state.messageItems, emptyArray<String>(), emptyArray<Int>())

      if (state.currentSearchPosition == -1) { // No search is active yet, follow the last message
        messagesRecyclerView.scrollToPosition(
          state.messageItems.lastIndex
        )
      } else { // Search is active, jump to search item
        // Smooth scroll here, an instant jump above: with search position 5 the list animates to
        // item 5.
        messagesRecyclerView.smoothScrollToPosition(state.currentSearchPosition)
      }
    }
    adapter.setHighlightedPosition(state.currentSearchPosition)
    adapter.setSearchQuery(state.searchText.toString())
    adapter.setHighlights(state.searchPositions.toTypedArray())

    searchUpMenuItem.isEnabled = state.isUserAbleNavigateForward
    searchDownMenuItem.isEnabled = state.isUserAbleNavigateBackward

    // An empty selection finishes the action mode and clears adapter selection; the mode is
    // started once on the first non-empty state and only its counters and resend visibility are
    // updated afterwards.
    if (state.selectedIds.isEmpty()) {
      actionMode?.finish()
      actionMode = null
      adapter.clearSelection()
      actionCallback = null
    } else {
      if (actionMode == null) {
        actionCallback = createActionCallback()
        // The hosting context must resolve to an AppCompatActivity, otherwise this cast throws.
        actionMode = (ContextUtils.findActivity(context) as AppCompatActivity)
            .startSupportActionMode(actionCallback!!)
      }
      actionCallback?.setResendVisible(state.isResendEnabled)
      actionCallback?.setSelectedCount(state.selectedIds.size)
      actionMode?.invalidate()
    }

    if (state.showForwardFail.consume(state) == true) {
      showSnackbar(R.string.canceled)
    }

    if (state.showForwardSuccess.consume(state) == true) {
      showSnackbar(R.string.messages_forwarded)
    }
  }

  /**
   * EventBus delivers on the main thread, and only while attached because registration happens in
   * onAttachedToWindow.
   */
  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun on(event: Note) {
    // Sends the current input text, or an empty string when the field has none, for the presenter
    // to crop.
    val message = inputView.text ?: ""
    intentionsSubject.onNext(CropDraftMessage(message))
  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun on(event: Ping) {
    intentionsSubject.onNext(Open)
  }

  private fun buildTextChangeIntentions(): Observable<SupportIntention> {
    return RxTextView.textChanges(inputView)
        .skipInitialValue()
        .map<SupportIntention>(IntentionMapper)
  }

  private fun buildSendClickIntentions(): Observable<SupportIntention> {
    return RxView.clicks(sendView)
        .map<SupportIntention> {
          // Text is read at click time, so the sent message is whatever is in the field when the
          // button is pressed.
          val message = inputView.text ?: ""
          SupportIntention.SendDraftMessage(message)
        }
  }

  private fun hideOptionalKeyboards() {
    findViewById<View>(R.id.more_keyboard)?.visibility = View.GONE
    findViewById<View>(R.id.camera_keyboard)?.visibility = View.GONE
    findViewById<View>(R.id.audio_keyboard)?.visibility = View.GONE
  }

  private fun setupToolbar() {
    toolbarView.setVeonTitle(R.string.assistance_chat_name)
    toolbarView.setAvatar(R.drawable.support_avatar)

    // When the toolbar has no menu none of the menu items or searchView are set.
    toolbarView.menu?.let { toolbarMenu ->
      settingsMenuItem = toolbarMenu.findItem(R.id.group_settings)
      searchUpMenuItem = toolbarMenu.findItem(R.id.search_up)
      searchDownMenuItem = toolbarMenu.findItem(R.id.search_down)
      searchItemMenuItem = toolbarMenu.findItem(R.id.action_search)
      searchView = searchItemMenuItem.actionView as SearchView?
    }

    // Before Lollipop the search field is restyled by hand: black text, and a hint made of one
    // space covered by an inline search icon scaled to half its height.
    if (!VersionUtils.isLollipopOrNewer()) {
      searchView?.let { view ->
        val searchEditText = ViewLookup.findChild(view, R.id.search_src_text) as EditText?
        if (searchEditText != null) {
          searchEditText.setTextColor(Color.BLACK)
          val spannableBuilder = SpannableStringBuilder(" ")
          val searchIcon = ContextCompat.getDrawable(
            searchEditText.context, R.drawable.ic_inline_search
          )
          // Bounds are set before the span is built because ImageSpan draws the drawable at its
          // bounds; a zero-sized drawable would be invisible.
          searchIcon?.setBounds(0, 0, searchIcon.intrinsicWidth, searchIcon.intrinsicHeight / 2)
          spannableBuilder.setSpan(
            ImageSpan(searchIcon!!, DynamicDrawableSpan.ALIGN_BOTTOM), 0, spannableBuilder.length, 0
          )
          searchEditText.hint = spannableBuilder
        }
      }
      searchView?.let { view ->
        val crossIcon = ViewLookup.findChild(view, R.id.search_close_btn) as ImageView?
        crossIcon?.setImageResource(R.drawable.ic_close)
      }
    }
  }

  /**
   * Returns one composite holding the menu subscriptions, which onAttachedToWindow adds to the
   * view's disposables so all are disposed on detach.
   */
  private fun bindMenuActions(): Disposable {
    val disposables = CompositeDisposable()

    // MenuItemFilter lets every expand and collapse of the settings item proceed; only expansions
    // are logged, and the empty subscribe exists just to start the stream.
    disposables.add(
      RxMenuItem.actionViewEvents(settingsMenuItem, MenuItemFilter)
          .ofType(MenuItemActionViewExpandEvent::class.java)
          .doOnNext(AnalyticsTracker)
          .subscribe()
    )

    val searchActions = RxMenuItem.actionViewEvents(searchItemMenuItem)
        .share()

    disposables.add(
      searchActions.ofType(MenuItemActionViewExpandEvent::class.java)
          .subscribe {
            ActivityHelper.hideKeyboard(inputView)
          }
    )

    // Collapsing search returns the toolbar to its default: settings shown, search item and both
    // arrows hidden.
    disposables.add(
      searchActions.ofType(MenuItemActionViewCollapseEvent::class.java)
          .subscribe {
            settingsMenuItem.isVisible = true
            searchUpMenuItem.isVisible = false
            searchDownMenuItem.isVisible = false
            searchItemMenuItem.isVisible = false
          }
    )

    disposables.add(
      RxHelper.toV2Observable(toolbarView.menuItemAction)
          .subscribe { menuItem ->
            when (menuItem?.itemId) {
              // The placeholder item reveals the real search item and expands it, which in turn
              // triggers the keyboard hiding above.
              R.id.action_search_placeholder -> {
                searchItemMenuItem.isVisible = true
                searchItemMenuItem.expandActionView()
                AnalyticsEvents.trackClick(
                  AnalyticsContract.ID.CLICK_436,
                  AnalyticsContract.ContentType.SUPPORT_CHAT_SEARCH
                )
              }
              // Menu ids map to intentions as they stand: clear conversation sends Dismiss,
              // search_up sends Resume, search_down sends Pause.
              R.id.action_clear_conversation -> intentionsSubject.onNext(Dismiss)
              R.id.search_up -> intentionsSubject.onNext(Resume)
              R.id.search_down -> intentionsSubject.onNext(Pause)
            }
          })

    // Skipped when the search item has no SearchView, leaving search clicks and queries unbound.
    searchView?.let {
      disposables.add(
        it.searchViewClicks()
            .subscribe {
              // Clicking into the search view swaps settings for the up and down arrows; collapse
              // reverses this.
              settingsMenuItem.isVisible = false
              searchUpMenuItem.isVisible = true
              searchDownMenuItem.isVisible = true
            }
      )

      disposables.add(
        RxSearchView.queryTextChanges(it)
            .subscribe { searchQuery ->
              intentionsSubject.onNext(
                SearchMessage(searchQuery)
              )
            }
      )
    }

    // Added to the view's composite rather than the local one returned below; both end up disposed
    // together on detach.
    this.disposables.add(
      RxHelper.toV2Observable(toolbarView.actions)
          .subscribe { toolbarAction ->
            when (toolbarAction) {
              VeonBaseToolbar.ToolbarAction.LEFT -> {
                // The left action goes through closeKeyboard, which calls ContextUtils.goBack on
                // the context.
                closeKeyboard()
              }
              VeonBaseToolbar.ToolbarAction.RIGHT -> {
                toolbarView.showMenu()
              }
              else -> {
              }
            }
          }
    )

    return disposables
  }

  private fun applyBackground() {
    val prefs = PrefUtils.getPreferences(context)
    // Background type 1 loads a stored URI; any other value, including the default 0, picks a
    // bundled drawable by stored index.
    val backgroundType = prefs.getInt("BACKGROUND_TYPE", 0)
    when (backgroundType) {
      1 -> {
        // With no stored URI the empty string is parsed, and Glide falls back to the error
        // drawable if the load fails.
        val uri = prefs.getString("CHAT_BACKGROUND_URI", "")
        Glide.with(context)
            .load(Uri.parse(uri))
            .centerCrop()
            .placeholder(R.drawable.default_background_1)
            .error(R.drawable.default_background_1)
            .into(backgroundView)
      }
      else -> {
        val position = prefs.getInt("CHAT_BACKGROUND_RESOURCE", 0)
        val bgTypedArray = resources.obtainTypedArray(R.array.background_ids)
        // The index defaults to 0, i.e. the first entry of the array; when the entry holds no
        // resource the default drawable is used.
        val resId = bgTypedArray.getResourceId(position, R.drawable.default_background_1)
        // The typed array is recycled before the load, since only the resolved id is needed.
        bgTypedArray.recycle()
        Glide.with(context)
            .load(resId)
            .centerCrop()
            .placeholder(R.drawable.default_background_1)
            .error(R.drawable.default_background_1)
            .into(backgroundView)
      }
    }
  }

  private fun showMaxLengthDialog() {
    val activity = ContextUtils.findActivity(context) as FragmentActivity
    // The tag check keeps repeated renders with a too-long draft from stacking several dialogs.
    if (activity.supportFragmentManager.findFragmentByTag("MAX_LENGTH_DIALOG_TAG") == null) {
      val resources = resources
      val args = AcceptDialog.Args()
      args.title = resources.getString(R.string.message_too_long)
      args.text = resources.getString(R.string.will_be_cropped)
      args.positiveButtonText = resources.getString(R.string.crop)
      args.positiveButtonTextColor = ContextCompat.getColor(context, R.color.orange)
      args.titleColor = ContextCompat.getColor(context, R.color.black_solid)
      args.negativeButtonText = resources.getString(R.string.cancel)
      args.negativeButtonTextColor = ContextCompat.getColor(context, R.color.light_gray_2)
      args.descriptionColor = ContextCompat.getColor(context, R.color.black_solid)
      AcceptDialog.newInstance(args).show(activity.supportFragmentManager, "MAX_LENGTH_DIALOG_TAG")
    }
  }

  private fun showSnackbar(@StringRes messageRes: Int) {
    // Anchored to the message list so the snackbar finds its parent layout from there.
    Snackbar.make(messagesRecyclerView, messageRes, Snackbar.LENGTH_SHORT).show()
  }

  private object IntentionMapper : Function<CharSequence, DraftMessageChanged> {
    override fun apply(text: CharSequence): DraftMessageChanged {
      return DraftMessageChanged(text)
    }
  }

  /**
   * Opens tapped links from message text with an ACTION_VIEW intent, after
   * HtmlUtils.withHttpScheme adjusts the parsed URI.
   */
  private class LinkClickListener(private val context: Context) :
      LinkClickInterceptor.OnLinkClickListener {

    override fun onLinkClick(view: View, linkValue: String) {
      var uri = Uri.parse(linkValue)
      uri = HtmlUtils.withHttpScheme(uri)
      Logger.log("Clicked on $linkValue")
      context.startActivity(Intent(Intent.ACTION_VIEW).apply {
        data = uri
      })
    }
  }

  private fun closeKeyboard() {
    ContextUtils.goBack(context)
  }

  /**
   * Action-mode buttons map to intentions: send to Submit, attach to Attach, close to Back.
   */
  private fun createActionCallback(): ActionModeCallback {
    return ActionModeCallback(object : ChatDetailsCallbacks {
      override fun onSendClicked() {
        intentionsSubject.onNext(Submit)
      }

      override fun onAttachClicked() {
        intentionsSubject.onNext(Attach)
      }

      override fun onCloseClicked() {
        intentionsSubject.onNext(Back)
      }
    },
      object : DismissListener {
        // When the mode is dismissed from outside render, the field is cleared first so render
        // will start a new mode on the next selection, and Reset is sent to the presenter.
        override fun onDismiss() {
          actionMode = null
          intentionsSubject.onNext(Reset)
        }
      })
  }

  /**
   * Logs a select-content event with the CLICK_433 id and the customer support menu content type
   * each time the settings item expands.
   */
  private object AnalyticsTracker : Consumer<MenuItemActionViewExpandEvent> {
    @Throws(Exception::class)
    override fun accept(event: MenuItemActionViewExpandEvent) {
      val analyticsEvent = SelectContentEvent(
        AnalyticsContract.ID.CLICK_433.id,
        AnalyticsContract.ContentType.CUSTOMER_SUPPORT_MENU.contentTypeName
      )
      Analytics.getInstance().logItemSelection(analyticsEvent)
    }
  }

  private object MenuItemFilter : Predicate<MenuItemActionViewEvent> {
    @Throws(Exception::class)
    override fun test(t: MenuItemActionViewEvent): Boolean = true
  }
}
