/*
 * Feeds a RecyclerView with one conversation's message list. getItemViewType folds each message's
 * type, and whether the main user sent it, into a single code. onCreateViewHolder turns that code
 * into a layout, picking a personal or group variant from conversationType, and onBindViewHolder
 * sends each row to a bind helper for its code. The helpers read contacts, call records and media
 * from repositories during the bind and fill the holders, loading previews through Picasso and an
 * in-memory bitmap cache. Action-mode selection lives in two mirrored maps. Search highlighting
 * depends on match positions, search text and a current match index, all set from outside.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.solrevik.button.R;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.model.CallHistoryItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CallHistoryItemRepository;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.MediaContentItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.common.widget.ItemClickListener;
import com.solrevik.button.stories.common.widget.ItemLongClickListener;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.stories.common.widget.TriangleView;
import com.solrevik.button.stories.conversation.audio.AudioManager;
import com.solrevik.button.stories.conversation.widgets.AspectRatioImageView;
import com.solrevik.button.stories.conversation.widgets.MediaProgress;
import com.solrevik.button.stories.conversation.widgets.MessageItemAudioProgressView;
import com.solrevik.button.stories.conversation.widgets.itemdecoration.MessagesDateIndexer;
import com.solrevik.button.stories.friends.UserServiceController;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.ButtonUriHelper;
import com.solrevik.button.utils.DateHelper;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.MessageUserColorHelper;
import com.solrevik.button.utils.TimeHelper;
import com.solrevik.button.utils.ViewAnimationHelper;
import com.solrevik.button.utils.ViewHelper;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Offset added to a message type when the main user is the sender, so own and incoming
	 * messages of the same type get distinct view types; for example, type 3 from the main user
	 * becomes 103.
	 */
	private static final int MAIN_USER_TYPE_MAGIC = 100;
	/**
	 * Base size for system info lines. The bind code divides it by the font scale, so a scale of
	 * 1.5 sets a size of 8.
	 */
	private static final int INFO_TEXT_SIZE = 12;
	/**
	 * Ratio applied to every media preview before its image is requested.
	 */
	private static final float DEFAULT_ASPECT_RATIO = 1.0f;
	/**
	 * Values for conversationType. PERSONAL selects the *_personal layouts in onCreateViewHolder.
	 * GROUP also lets typing rows show a name and avatar for any contact.
	 */
	public static final int PERSONAL = 0;
    public static final int GROUP = 1;

	/**
	 * Set by setConversationType; until then it holds 0, which equals PERSONAL.
	 */
	private int conversationType;

	/**
	 * Uses the message's stored id, or -1 when the list slot holds null; the list must already be
	 * set.
	 */
	@Override
	public long getItemId(int position)
	{
		MessageItem messageItem = messageItemsList.get(position);
		return messageItem == null ? -1 : messageItem.getId();
	}

	/**
	 * Returns null only when no list has been set; a position outside the list still throws from
	 * List.get.
	 */
	public MessageItem getMessageItem(int position)
	{
		return messageItemsList == null ? null : messageItemsList.get(position);
	}

	/**
	 * The view type is the message's type, with a null type counted as 0, plus
	 * MAIN_USER_TYPE_MAGIC when the sender is the main user. A null list slot yields -1. Example:
	 * a type 2 message from someone else stays 2, and from the main user it becomes 102.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int type = -1;
		MessageItem messageItem = messageItemsList.get(position);
		if (messageItem != null)
		{
			Integer itemType = messageItem.getType();
			Long senderId = messageItem.getSenderUserId();
			long mainId = mainUser.getId();
			if (itemType == null)
			{
				type = 0;
				// senderId is unboxed here, so this compares numbers and not Long references.
				if (senderId != null && senderId == mainId)
				{
					type = MAIN_USER_TYPE_MAGIC;
				}
			}
			else
			{
				int intValue = itemType;
				type = intValue;
				if (senderId != null && senderId == mainId)
				{
					type = MAIN_USER_TYPE_MAGIC + intValue;
				}
			}
		}
		return type;
	}

	/**
	 * Text, media, audio and shared-contact rows each have separate own/other and personal/group
	 * layouts. Call, typing, membership and assistance rows use one layout whatever the sender or
	 * conversation type. Types 1 and 2 share the media layout; bindContentMessage later marks 2
	 * and 102 as video.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		RecyclerView.ViewHolder result = null;
		Context context = parent.getContext();
		// Inflation is retried up to three times before giving up
		for (int i = 0; i < 3; i++)
		{
			try
			{
				// Cases numbered 100 and up are the main user's variants produced by
				// getItemViewType.
				switch (viewType)
				{
					case 0:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_text_personal : R.layout.conversation_message_item_text, parent, false);
						result = new CommonMessageViewHolder(view);
					}
					break;
					case 100:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_text_me_personal : R.layout.conversation_message_item_text_me, parent, false);
						result = new CommonMessageViewHolder(view);
					}
					break;
					case 1:
					case 2:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_media_personal : R.layout.conversation_message_item_media, parent, false);
						result = new ContentViewHolder(view);
					}
					break;
					case 101:
					case 102:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_media_me_personal : R.layout.conversation_message_item_media_me, parent, false);
						result = new ContentViewHolder(view);
					}
					break;
					case 3:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_audio_personal : R.layout.conversation_message_item_audio, parent, false);
						result = new AudioContentViewHolder(view);
					}
					break;
					case 103:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_message_item_audio_me_personal : R.layout.conversation_message_item_audio_me, parent, false);
						result = new AudioContentViewHolder(view);
					}
					break;
					case 4:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_share_contacts_personal : R.layout.conversation_share_contacts, parent, false);
						result = new ShareContactsViewHolder(view);
					}
					break;
					case 104:
					{
						View view = LayoutInflater.from(context).inflate(conversationType == PERSONAL ? R.layout.conversation_share_contacts_me_personal : R.layout.conversation_share_contacts_me, parent, false);
						result = new ShareContactsViewHolder(view);
					}
					break;
					case 5:
                    // Calls received (5), made (105), missed (14) and tried (114) share one
                    // layout; bindCallLogMessage tells them apart by view type.
                    case 105:
                    case 14:
                    case 114:
                    {
						View view = LayoutInflater.from(context).inflate(R.layout.conversation_message_item_call, parent, false);
						result = new CallViewHolder(view);
                    }
                    break;
					case 9:
                    case 109:
                        // Declared without braces, so this variable stays in scope for the later
                        // cases, which assign it instead of declaring a new one.
                        View view = LayoutInflater.from(context).inflate(R.layout.typing, parent, false);
                        result = new TypingViewHolder(view);
                    break;
					case 6:
					case 7:
					case 8:
					case 10:
					case 106:
					case 107:
					case 108:
					case 110:
						// Group membership events of both senders reuse the added_to_chat layout
						// with a single info line.
						view = LayoutInflater.from(context).inflate(R.layout.added_to_chat, parent, false);
						result = new AddToChatViewHolder(view);
					break;
                    case 13:
                    case 12:
                    case 112:
                    case 11:
                    case 111:
                        // Assistance-session events reuse the same layout with a different holder
                        // class; type 13 has no main-user variant in this list.
                        view = LayoutInflater.from(context).inflate(R.layout.added_to_chat, parent, false);
                        result = new AssistanceChatViewHolder(view);
                    break;
				}
				// Returns on the first pass that does not throw. A view type that matches no case
				// returns null at once, without retrying.
				return result;
			}
			catch (Exception exception)
			{
				// The loop then tries again. After three failures the method returns result, which
				// is null if no holder was constructed.
				ButtonLogger.exception(exception);
			}
		}
		return result;
	}

	/**
	 * Toggles a message in the action-mode selection; only types accepted by
	 * checkCanShareAndDelete can be selected. positions maps a selection order index to a message
	 * id, and values maps the id back, so a second tap can find and remove both entries. Example:
	 * picking ids 40 then 41 gives positions {0:40, 1:41}; dropping 40 leaves {1:41}, and the next
	 * pick gets index 2. Returns true when the row was toggled and rebound.
	 */
	public boolean addSelectedPosition(int position)
	{
		boolean result = false;
		if (messageItemsList != null)
		{
			MessageItem messageItem = messageItemsList.get(position);
			// The stored message type is checked here, not the view type, so the main user's own
			// messages qualify as well.
			if (messageItem != null && messageItem.getType() != null && checkCanShareAndDelete(messageItem.getType()))
			{
				long id = getItemId(position);
				if (positions == null)
				{
					positions = new ArrayMap<>();
				}
				if (values == null)
				{
					values = new ArrayMap<>();
				}
				// containsValue scans every entry, so the cost grows with the number of selected
				// messages.
				if (positions.containsValue(id))
				{
					int pos = values.get(id);
					positions.remove(pos);
					values.remove(id);
				}
				else
				{
					positions.put(currentForwardIndex, id);
					values.put(id, currentForwardIndex);
					// The counter only grows until closeActionMode resets it. Order indices
					// therefore stay unique within a session, and deselection leaves gaps.
					currentForwardIndex++;
				}
				notifyItemChanged(position);
				result = true;
			}
		}
		return result;
	}

	public ArrayMap<Integer, Long> getActionModePositions()
	{
		return positions;
	}

	public ArrayMap<Long, Integer> getActionModeValues()
	{
		return values;
	}

	/**
	 * Resets the order counter and drops positions. The full rebind clears every selected
	 * background, because each bind decides selection from positions.
	 */
	public void closeActionMode()
	{
		currentForwardIndex = 0;
		if (positions != null)
		{
			positions = null;
			notifyDataSetChanged();
		}
	}

	/**
	 * While action mode is on, taps on a message row or its text go to the item click listener
	 * instead of toggling the date line.
	 */
	public void setActionMode(boolean actionMode)
	{
		isActionMode = actionMode;
	}

	private boolean isActionMode = false;
	/**
	 * Recomputed on every bind and shared between the bind helpers; see onBindViewHolder for the
	 * order it depends on.
	 */
	private boolean myMessage;
	private List<MessageItem> messageItemsList;
	/**
	 * Substring highlighted case-insensitively in rows listed in searchPositions.
	 */
	private String searchText;
	/**
	 * Index into searchPositions, not an adapter position; the row at that index gets its matches
	 * underlined.
	 */
	private int currentSearchItem;
	/**
	 * Rebuilt from each new list in setMessages.
	 */
	private MessagesDateIndexer indexer;
	/**
	 * Adapter positions of rows with matches. Arrays.binarySearch reads this array, so it must be
	 * in ascending order.
	 */
	private Integer[] searchPositions;
	/**
	 * Message text size before it is divided by the font scale at bind time.
	 */
	private float textSize = 16f;
	/**
	 * Stays -1 when the main user or its id is missing. Compared with sender ids to choose
	 * own-message state and background colours.
	 */
	private long mainUserId = -1;
	/**
	 * Selection order index to message id; null outside action mode.
	 */
	private ArrayMap<Integer, Long> positions;
	/**
	 * Reverse of positions: message id to selection order index.
	 */
	private ArrayMap<Long, Integer> values;
	private final UserItem mainUser;
	/**
	 * Next order index handed out by addSelectedPosition.
	 */
	private int currentForwardIndex;
	/**
	 * Access-ordered map capped at 100 entries, cleared on every setMessages.
	 */
	private final Map<Integer, Integer> lruCache;
	/**
	 * Scratch buffer reused by every composeName call during binds.
	 */
	private final StringBuilder nameBuilder;
	private final String you;
	private final String unknown;
	private final Drawable unknownAvatar;
	private final Drawable deliveredSign;
	private final Drawable normalSign;
	private final Drawable readSign;
	private final Drawable sentSign;
	private final Drawable errorSign;
	private final Drawable videoDrawable;
	private final Calendar calendar;
	/**
	 * Theme list item height in pixels; used as the minimum height of a row that ends a run from
	 * one sender.
	 */
	private final int itemHeight;
    private int orangeColor;
    /**
     * Background of selected rows and of their bubble tails.
     */
    private int selectedColor;
    /**
     * Unselected background for the main user's messages, and for every call row.
     */
    private int normalColorOutgoing;
    private int normalColorIncoming;
    private final LruCacheImpl cache;
	private final Picasso picasso;
	private final Context appContext;
	private final ItemClickListener itemClickListener;
	private final ItemLongClickListener itemLongClickListener;
	private final Resources resources;

	public ConversationMessageAdapter(Context context, ItemClickListener clickListener, ItemLongClickListener itemLongClickListener)
	{
		// One Calendar shared by setDate for every row.
		calendar = ViewHelper.getCalendarFoUi();
		nameBuilder = new StringBuilder();
		appContext = context.getApplicationContext();
		itemClickListener = clickListener;
		this.itemLongClickListener = itemLongClickListener;
		indexer = new MessagesDateIndexer();
		cache = LruCacheImpl.getInstance(context);
		picasso = S3PicassoHelper.createPicasso(context);
		unknown = appContext.getString(R.string.unknown);
		// May be null. mainUserId then keeps -1, and the name and view-type code still read
		// mainUser directly.
		mainUser = UserItemRepository.getMainUserItem(appContext);
		if (mainUser != null && mainUser.getId() != null)
		{
			mainUserId = mainUser.getId();
		}
		you = appContext.getString(R.string.you);
		unknownAvatar = ContextCompat.getDrawable(appContext, R.drawable.avatar_placeholder);
		normalSign = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_normal);
		sentSign = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_sent);
		deliveredSign = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_delivered);
		readSign = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_read);
		// The error icon is tinted red once here and reused for every failed message.
		errorSign = ImageUtils.tintDrawable(context, ContextCompat.getDrawable(appContext, R.drawable.ic_error), R.color.red);
		videoDrawable = ContextCompat.getDrawable(appContext, R.drawable.chat_video_play_btn);
        orangeColor = ContextCompat.getColor(appContext, R.color.orange);
        selectedColor = ContextCompat.getColor(appContext, R.color.blue_half_transparence);
        normalColorOutgoing = ContextCompat.getColor(appContext, R.color.gray_background);
        normalColorIncoming =ContextCompat.getColor(appContext, R.color.white);
		// A capacity of 100 gives an initial capacity of 133, which HashMap rounds up to a table
		// of 256.
		lruCache = ConversationMessageAdapter.lruCache(100);
		itemHeight = (int) getItemHeight(context);
		resources = context.getResources();
	}

	public ArrayMap<Integer, Long> getPositions()
	{
		return positions;
	}

	/**
	 * The layout variant is chosen only when a holder is inflated. Rebinding reuses holders by
	 * view type, and conversationType is not part of the view type.
	 */
	public void setConversationType(int conversationType)
	{
		this.conversationType = conversationType;
		notifyDataSetChanged();
	}

	/**
	 * accessOrder true makes each get move its entry to the end. removeEldestEntry then drops the
	 * least recently used entry as soon as size passes maxSize. A capacity of maxSize*4/3 at load
	 * factor 0.75 holds maxSize entries without rehashing.
	 */
	private static <K, V> Map<K, V> lruCache(final int maxSize)
	{
		return new LinkedHashMap<K, V>((maxSize * 4) / 3, 0.75f, true)
		{
			private static final long serialVersionUID = -3588047435434569014L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
			{
				return size() > maxSize;
			}
		};
	}

	public Picasso getPicasso()
	{
		return picasso;
	}

	public UserItem getMainUser()
	{
		return mainUser;
	}

	/**
	 * Resolves the theme's listPreferredItemHeight and converts it to pixels using the default
	 * display's metrics; for example, 64dp at density 2 gives 128.0.
	 */
	private float getItemHeight(Context context)
	{
		TypedValue value = new TypedValue();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return TypedValue.complexToDimension(value.data, displayMetrics);
	}

	/**
	 * Text, media, audio and shared-contact rows all pass through bindCommonMessage first, then
	 * their own binder, then readStatusUpdate. Call, membership, typing and assistance rows are
	 * filled by a single helper each.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position)
	{
		if (position <= messageItemsList.size())
		{
			MessageItem messageItem = messageItemsList.get(position);
			Long userId = messageItem.getSenderUserId();
			// Set on every bind from whether the main user is the sender; setNameAndAvatar may
			// also clear it for a known contact who is not the main user, and readStatusUpdate
			// reads it afterwards. The delivery tick therefore depends on bindCommonMessage
			// running before readStatusUpdate in each case below.
			myMessage = Values.equal(userId, mainUserId);
			int viewType = getItemViewType(position);
			// The font scale from the configuration divides the text sizes; a zero scale falls
			// back to 1 so the division stays finite.
			float textScale = 1.0f;
			if (resources != null)
			{
				textScale = resources.getConfiguration().fontScale;
				if (textScale == 0)
				{
					textScale = 1.0f;
				}
			}
			int itemType = getItemViewType(position);
			switch (itemType)
			{
				case 0:
				case 100:
				{
					CommonMessageViewHolder holder = bindCommonMessage(baseViewHolder, position, messageItem, userId, textScale);
					readStatusUpdate(messageItem, viewType, holder);
				}
				break;
				case 5:
                case 105:
                case 14:
                case 114:
                {
					CallViewHolder holder = (CallViewHolder) baseViewHolder;
					bindCallLogMessage(holder, messageItem, viewType);
                }
                break;
				case 6:
				case 7:
				case 8:
				case 10:
				case 106:
				case 107:
				case 108:
				case 110:
					bindChatMessages((AddToChatViewHolder) baseViewHolder, messageItem, userId, viewType, textScale);
				break;
				case 9:
				case 109:
					// Typing rows get only a name and avatar; they carry no text, date or status.
					setNameAndAvatar(userId, baseViewHolder, viewType);
				break;
				case 1:
				case 2:
				case 101:
				case 102:
				{
					CommonMessageViewHolder holder = bindCommonMessage(baseViewHolder, position, messageItem, userId, textScale);
					bindContentMessage(messageItem, viewType, (ContentViewHolder) holder);
					readStatusUpdate(messageItem, viewType, holder);
				}
				break;
				case 3:
				case 103:
				{
					CommonMessageViewHolder holder = bindCommonMessage(baseViewHolder, position, messageItem, userId, textScale);
					bindAudioMessage(messageItem, viewType, (AudioContentViewHolder) holder);
					readStatusUpdate(messageItem, viewType, holder);
				}
				break;
				case 4:
				case 104:
				{
					CommonMessageViewHolder holder = bindCommonMessage(baseViewHolder, position, messageItem, userId, textScale);
					bindShareContactsMessage(messageItem, viewType, holder);
					readStatusUpdate(messageItem, viewType, holder);
				}
				break;
                case 12:
                case 112:
                case 11:
                case 111:
                case 13:
					// The cast holds because onCreateViewHolder builds AssistanceChatViewHolder
					// for these same codes.
					bindAssistanceChat((AssistanceChatViewHolder) baseViewHolder, messageItem, textScale);
                break;
			}
		}
	}

	/**
	 * For own messages that have a state, shows a tick chosen by state code: 2 normal, 4 sent, 7
	 * read, 8 and 10 delivered, 3 error. Any other state shows the view with no drawable, and a
	 * null state hides it. Call types always hide it. When myMessage is false, the view is left as
	 * the layout has it.
	 */
	private void readStatusUpdate(MessageItem messageItem, int viewType, CommonMessageViewHolder holder)
	{
		if (viewType == 5 || viewType == 105 || viewType == 14 || viewType == 114)
		{
			if (holder.deliverStatus != null)
			{
				holder.deliverStatus.setVisibility(View.GONE);
			}
		}
		else
		{
			if (myMessage)
			{
				Integer state = messageItem.getState();
				if (state == null)
				{
					if (holder.deliverStatus != null)
					{
						holder.deliverStatus.setVisibility(View.GONE);
					}
				}
				else
				{
					if (holder.deliverStatus != null)
					{
						holder.deliverStatus.setVisibility(View.VISIBLE);
						Drawable signDrawable = null;
						switch (state)
						{
							case 2:
							{
								signDrawable = normalSign;
							}
							break;
							case 4:
							{
								signDrawable = sentSign;
							}
							break;
							case 7:
							{
								signDrawable = readSign;
							}
							break;
							case 8:
							case 10:
							{
								signDrawable = deliveredSign;
							}
							break;
							case 3:
							{
								signDrawable = errorSign;
							}
							break;
						}
						holder.deliverStatus.setImageDrawable(signDrawable);
					}
				}
			}
		}
	}

	/**
	 * Loads the call record linked to this message id. Icon and text come from the view type. Only
	 * received and made calls append a duration, giving "date, time, duration". Without a record
	 * the line stays empty, because both the date part and convertToTime yield "".
	 */
	private void bindCallLogMessage(CallViewHolder baseViewHolder, MessageItem message, int viewType)
	{
		Long messageId = message.getId();
		CallHistoryItem callHistoryItem = CallHistoryItemRepository.getCallHistoryForMessageId(appContext, messageId);
		boolean selected = positions != null && messageId != null && positions.containsValue(messageId);
		baseViewHolder.setViewSelected(selected);
		// Only types 5, 105, 14 and 114 are routed here, and each of them sets both values, so -1
		// is never applied.
		int res = - 1;
		int textRes = - 1;
		Date startCallDate = callHistoryItem == null ? null : callHistoryItem.getStartDate();
		String dateTime = startCallDate == null ? "" : DateHelper.getTextDateOnly(appContext, startCallDate) + ", " + DateHelper.getTextTimeOnly(appContext, startCallDate);
		switch (viewType)
		{
			case 5:
				res = R.drawable.call_received;
				textRes = R.string.you_received_call;
				dateTime += convertToTime(callHistoryItem);
			break;
			case 105:
				res = R.drawable.call_made;
				textRes = R.string.you_made_call;
				dateTime += convertToTime(callHistoryItem);
			break;
			case 14:
				res = R.drawable.call_missed;
				textRes = R.string.you_missed_call;
			break;
			case 114:
				res = R.drawable.call_tried;
				textRes = R.string.you_tried_call;
			break;
		}
		baseViewHolder.callIcon.setImageResource(res);
		baseViewHolder.textView.setText(textRes);
		baseViewHolder.timeView.setText(dateTime);
	}

    /**
     * The message text serves as the name in the joined and left strings; type 13 uses a fixed
     * string. A null type, or text that resolves empty, leaves the view's previous text.
     */
    private void bindAssistanceChat(AssistanceChatViewHolder baseViewHolder, MessageItem message, float textScale)
    {
        if (message.getType() != null)
        {
            baseViewHolder.infoView.setTextSize(INFO_TEXT_SIZE / textScale);
			// A null text becomes "" so the format never prints "null".
			String name = message.getText();
			if (name == null)
			{
				name = "";
			}
			String text = null;
			int type = message.getType();
			switch (type)
			{
				case 11:
				case 111:
					text = appContext.getString(R.string.has_joined_assistance_chat, name);
				break;
				case 12:
				case 112:
					text = appContext.getString(R.string.has_left_assistance_chat, name);
				break;
				case 13:
					text = appContext.getString(R.string.assistance_session_expired);
				break;
			}
            if (!TextUtils.isEmpty(text)) {
				baseViewHolder.infoView.setText(text);
			}
        }
    }

    /**
     * Two people take part. The sender (userId) is shown as name, and the affected member
     * (addDelUser, or the main user when absent) is shown as nameString, which reads "you" for the
     * main user. For each of them, a contact whose user information is not initialized is passed
     * to checkContactsInitialized.
     */
    private void bindChatMessages(AddToChatViewHolder baseViewHolder, MessageItem messageItem, Long userId, int viewType, float textScale)
    {
        Long id = messageItem.getAddDelUser();
        if (id == null)
		{
			// With no affected member stored, the text refers to the main user and reads "you".
			id = mainUserId;
		}

        CombinedContact contact = CombinedContactRepository.getCombinedContactForUserId(appContext, userId);
        String name = unknown;
        if (contact != null)
        {
            name = ButtonTextUtils.composeName(nameBuilder, contact, unknown);
            UserItem userItem = contact.getUserItem();
            if (userItem != null && Values.notTrue(userItem.getInformationInitialized()))
            {
                UserServiceController.getInstance().checkContactsInitialized(appContext, Collections.singletonList(contact));
            }
        }

        String nameString;
        if (Values.equal(id, mainUserId))
        {
            nameString = you;
        }
        else
        {
            CombinedContact contact1 = CombinedContactRepository.getCombinedContactForUserId(appContext, id);
            nameString = ButtonTextUtils.composeName(nameBuilder, contact1, unknown);
            if (contact1 != null)
            {
                UserItem userItem = contact1.getUserItem();
                if (userItem != null && Values.notTrue(userItem.getInformationInitialized()))
                {
                    UserServiceController.getInstance().checkContactsInitialized(appContext, Collections.singletonList(contact1));
                }
            }
        }

        baseViewHolder.infoView.setTextSize(INFO_TEXT_SIZE / textScale);
        // The main user's variants use "you" phrasing plus the affected member, while incoming
        // variants name the sender. Example: type 7 with the main user as affected member fills
        // added_to_group1 with the sender's name and "you".
        switch (viewType)
        {
            case 107:
                baseViewHolder.infoView.setText(appContext.getString(R.string.you_added_to_group1, nameString));
            break;
            case 110:
                baseViewHolder.infoView.setText(appContext.getString(R.string.you_kicked_from_group, nameString));
            break;
            case 108:
				baseViewHolder.infoView.setText(R.string.you_leaved_group);
            break;
            case 106:
                // The message text carries the participant list; null becomes "" before
                // formatting.
                String participants = messageItem.getText();
                if (participants == null)
                {
                    participants = "";
                }
                baseViewHolder.infoView.setText(appContext.getString(R.string.you_created_group1, participants));
            break;
            case 6:
                participants = messageItem.getText();
                if (participants == null)
                {
                    participants = "";
                }
                baseViewHolder.infoView.setText(appContext.getString(R.string.created_group1, name, participants));
            break;
            case 7:
                baseViewHolder.infoView.setText(appContext.getString(R.string.added_to_group1, name, nameString));
            break;
            case 10:
                baseViewHolder.infoView.setText(appContext.getString(R.string.kicked_from_group, name, nameString));
            break;
            case 8:
                baseViewHolder.infoView.setText(appContext.getString(R.string.leaved_group, name));
            break;
        }
    }

	/**
	 * additionalInfo holds comma-separated seq values, and only the first is shown; for example,
	 * "a,b" shows "a". A missing contact falls back to one built from the user item with that seq.
	 * If that user's information is not initialized, a refresh is requested instead of loading the
	 * "_preview" avatar. The date is set in every branch.
	 */
	private void bindShareContactsMessage(MessageItem messageItem, int viewType, CommonMessageViewHolder holder)
	{
		ShareContactsViewHolder viewHolder = (ShareContactsViewHolder) holder;
		if (viewType == 4 || viewType == 104)
		{
			String users = messageItem.getAdditionalInfo();
			if (!TextUtils.isEmpty(users))
			{
				viewHolder.content.setVisibility(View.VISIBLE);
				viewHolder.contact.setVisibility(View.VISIBLE);
				viewHolder.avatar.setVisibility(View.VISIBLE);
				// The emptiness check above ensures split gets a non-empty string, so seqs has at
				// least one element.
				String[] seqs = users.split(",");
				if (seqs.length > 0)
				{
					String seq = seqs[0];
					CombinedContact contact = CombinedContactRepository.getCombinedContactForSeq(appContext, seq);
					if (contact == null)
					{
						UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, seq);
						if (userItem != null)
						{
							contact = CombinedContactRepository.fakeForUserItem(userItem);
						}
					}

					if (contact != null)
					{
						fillUserData(viewHolder, contact);
						UserItem userItem = contact.getUserItem();
						if (userItem != null && Values.notTrue(userItem.getInformationInitialized()))
						{
							UserServiceController.getInstance().checkContactsInitialized(appContext, Collections.singletonList(contact));
						}
						else
						{
							// userItem may be null here, since only the initialized check was
							// skipped; AvatarLoader receives it as is.
							AvatarLoader.loadAvatar(appContext, viewHolder.avatar, picasso, userItem, "_preview");
						}
					}
				}
			}
			else
			{
				viewHolder.content.setVisibility(View.GONE);
				viewHolder.avatar.setVisibility(View.GONE);
			}
		}
		else
		{
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.avatar.setVisibility(View.GONE);
		}

		setDate(messageItem, holder);
	}

	/**
	 * Unknown durations default to 0. The load status view is handed to the progress view before
	 * the media id.
	 */
	private void bindAudioMessage(MessageItem messageItem, int viewType, AudioContentViewHolder holder)
	{
		switch (viewType)
		{
			case 3:
			case 103:
			{
				holder.messageItemLayout.setVisibility(View.VISIBLE);
				Long mediaContentId = messageItem.getMediaContentItemId();
				if (mediaContentId != null)
				{
					MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithId(appContext, mediaContentId);
					if (mediaContentItem != null)
					{
						float duration = 0.0f;
						if (mediaContentItem.getDuration() != null)
						{
							duration = mediaContentItem.getDuration();
						}
						holder.progressView.setLoadStatusView(holder.loadStatus);
						holder.progressView.setExtMediaId(duration, mediaContentItem.getExtMediaId());
					}
				}
			}
			break;
			default:
			{
				if (holder.messageItemLayout != null)
				{
					holder.messageItemLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Media that is not in state 3 hooks its progress to the media id with a progressType: 100 for
	 * incoming rows, or the view type minus 100 for own rows (101 gives 1, 102 gives 2). State 3
	 * sets the progress to 0. Types 2 and 102 get the video overlay, and every other type clears
	 * it explicitly.
	 */
	private void bindContentMessage(MessageItem messageItem, int viewType, ContentViewHolder holder)
	{
		switch (viewType)
		{
			case 1:
			case 101:
			case 2:
			case 102:
			{
				holder.content.setVisibility(View.VISIBLE);
				Long mediaContentId = messageItem.getMediaContentItemId();
				if (mediaContentId != null)
				{
					MediaContentItem mediaContentItem = MediaContentItemRepository.getMediaContentItemWithId(appContext, mediaContentId);
					if (mediaContentItem != null)
					{
						holder.content.setAspectRatio(DEFAULT_ASPECT_RATIO);
						Integer mediaState = mediaContentItem.getState();
						if (Values.notEqual(mediaState, 3))
						{
							int progressType = 100;
							// Only 101 and 102 exceed the offset among the types handled here.
							if(viewType > MAIN_USER_TYPE_MAGIC)
							{
								progressType = viewType - MAIN_USER_TYPE_MAGIC;
							}
							holder.mediaProgress.setExtMediaId(mediaContentItem.getExtMediaId(), progressType);
						}
						else
						{
							holder.mediaProgress.setPercent(0);
						}
						if (viewType == 2 || viewType == 102)
						{
							holder.content.setIsVideo(true);
							holder.content.setVideoDrawable(videoDrawable);
						}
						else
						{
							holder.content.setIsVideo(false);
							holder.content.setVideoDrawable(null);
						}
						loadMediaFortMediaContentItem(mediaContentItem, holder.content);
					}
				}
			}
			break;
			default:
			{
				holder.content.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Applies selection, group spacing, name, text with optional search highlighting, date, and
	 * bubble tail. It returns the cast holder, so callers can chain the type-specific binder and
	 * readStatusUpdate.
	 */
	@NonNull
	private CommonMessageViewHolder bindCommonMessage(RecyclerView.ViewHolder baseViewHolder, int position, MessageItem messageItem, Long userId, float textScale)
	{
		Long messageId = messageItem.getId();
		boolean selected = positions != null && messageId != null && positions.containsValue(messageId);
		@SuppressWarnings("all") CommonMessageViewHolder holder = (CommonMessageViewHolder) baseViewHolder;
        // The date line starts hidden on every bind; only a tap reveals it again.
        holder.date.setVisibility(View.GONE);
        holder.setViewSelected(selected);
        // A row ends a group when it is the last row, when the next message has a different
        // sender, or when the next message is not type 0–4. Such a row gets itemHeight as its
        // minimum height and schedules a rebind of the row above it.
        if (position == messageItemsList.size() - 1 || !checkNextUserSame(position) || !checkNext(position))
        {
            // Posting moves notifyItemChanged past the current layout pass, since RecyclerView
            // rejects change notifications while it is computing layout.
            holder.itemRoot.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Position is read again when the runnable runs, because rows may have
                    // shifted; position 0 has no row above.
                    int pos = baseViewHolder.getAdapterPosition();
                    if (pos > 0)
                    {
                        notifyItemChanged(pos - 1);
                    }
                }
            });
            holder.itemRoot.setMinimumHeight(itemHeight);
        }
        else
        {
            // Rows inside a group drop their minimum height so consecutive messages sit close
            // together.
            holder.itemRoot.setMinimumHeight(0);
        }
        // Support messages show no sender name, and setNameAndAvatar is skipped for them, so
        // myMessage keeps the value set from the sender.
        if (Values.isTrue(messageItem.getSupportMessage()))
        {
			if (holder.name != null)
			{
				holder.name.setText("");
			}
		}
        else
        {
			// A null type is passed as 0, so setNameAndAvatar takes the text-message branch.
			setNameAndAvatar(userId, holder, messageItem.getType() == null ? 0 : messageItem.getType());
		}
		String text = messageItem.getText();
		if (text == null)
		{
			text = "";
		}
		if (holder.text != null)
		{
			holder.text.setTextSize(textSize / textScale);
            // Highlighting requires both search text and a non-empty positions array; otherwise
            // the trimmed text is shown.
            if (!TextUtils.isEmpty(searchText) && searchPositions != null && searchPositions.length != 0)
            {
                applyColorSpanForSearch(position, holder, text);
            }
            else
            {
				holder.text.setText(text.trim());
            }
			holder.text.requestLayout();
		}
		setDate(messageItem, holder);
		// isOnTopOfGroup compares the sender with the previous row's sender, and position 0 always
		// counts as the top.
		int adapterPosition = holder.getAdapterPosition();
		boolean isOnTop = isOnTopOfGroup(adapterPosition);
		// The top row shows the tail and the name; later rows make the tail invisible, keeping its
		// space, and remove the name.
		holder.setBubbleEdgeVisibility(isOnTop);
		if (holder.name != null)
		{
			holder.name.setVisibility(isOnTop ? View.VISIBLE : View.GONE);
		}
		return holder;
	}

	/**
	 * A row not found in searchPositions gets plain text. Otherwise every case-insensitive
	 * occurrence gets an orange background, and on the current match's row each occurrence is also
	 * underlined. Scanning resumes after each match, so matches never overlap. Example: "abab ab"
	 * searched for "ab" gets spans at 0–2, 2–4 and 5–7.
	 */
	private void applyColorSpanForSearch(int position, CommonMessageViewHolder holder, String text)
	{
	    if (holder.text != null)
		{
            if (Arrays.binarySearch(searchPositions, position) < 0)
            {
				holder.text.setText(text);
            }
            else
            {
                if (!TextUtils.isEmpty(text))
                {
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    int index = 0;
                    String newSearchText = searchText.toLowerCase();
                    String textLowercase = text.toLowerCase();
                    do
                    {
                        index = textLowercase.indexOf(newSearchText, index);
                        if (index > - 1)
                        {
                            int lastPosition = index + newSearchText.length();
                            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(orangeColor);
                            builder.setSpan(backgroundColorSpan, index, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if (currentSearchItem >= 0 && currentSearchItem < searchPositions.length)
                            {
                                if (position == searchPositions[currentSearchItem])
                                {
                                    UnderlineSpan underlineSpan = new UnderlineSpan();
                                    builder.setSpan(underlineSpan, index, lastPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            index = index + newSearchText.length();
                        }
                    }
                    while (index > - 1 && index <= text.length() - 1);
                    holder.text.setText(builder);
                }
                else
                {
					holder.text.setText(text);
                }
            }
        }
	}

	/**
	 * Yields ", " followed by the formatted duration, or "" when the record or its duration is
	 * missing.
	 */
	private String convertToTime(CallHistoryItem callHistoryItem)
	{
		return (callHistoryItem != null && callHistoryItem.getDuration() != null) ? ", " + TimeHelper.formatTimeText(callHistoryItem.getDuration()) : "";
	}

	/**
	 * Selectable types: text 0, media 1 and 2, audio 3, shared contacts 4, and calls 5 and 14.
	 * Callers pass the stored type, so own messages are covered without the 100 offset.
	 */
	private boolean checkCanShareAndDelete(int tp)
	{
		return tp == 1 || tp == 0 || tp == 3 || tp == 2 || tp == 5 || tp == 14 || tp == 4;
	}

	/**
	 * Every row receives the same Calendar object, set to that row's date; a null date passes
	 * null.
	 */
	private void setDate(MessageItem messageItem, CommonMessageViewHolder holder)
	{
		Date date = messageItem.getDate();
		if (date == null)
		{
			holder.date.setCalendar(null);
		}
		else
		{
			calendar.setTime(date);
			holder.date.setCalendar(calendar);
		}
	}

	/**
	 * No sender id, no contact, or a contact without a user item shows "unknown". A sender who is
	 * the main user leaves the views untouched. For any other known sender, myMessage is cleared.
	 * Text-like types (0–4 and 100) get a coloured name. Typing rows show a name and avatar only
	 * in group chats or when userState is 4, which uses the assistance name and support avatar.
	 */
	private void setNameAndAvatar(Long userId, RecyclerView.ViewHolder holder, int type)
	{
		if (userId != null)
		{
            CombinedContact contact = CombinedContactRepository.getCombinedContactForUserId(appContext, userId);
			if (contact != null)
			{
				UserItem userItem = contact.getUserItem();
				// mainUser is read directly here, so it must not be null when a contact is found.
				if (!Values.equal(mainUser.getId(), userId))
				{
					if (userItem != null)
					{
						myMessage = false;
						switch (type)
						{
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 100:
							{
								TextView nameView = ((CommonMessageViewHolder) holder).name;
								if (nameView != null)
								{
									nameView.setTextColor(MessageUserColorHelper.colorForUserItem(userItem));
									nameView.setText(ButtonTextUtils.composeName(nameBuilder, contact, unknown));
								}
							}
							break;
							case 9:
                            case 109:
                            {
								Integer userState = userItem.getUserState();
                                // In personal chats a typing row for an ordinary contact keeps its
                                // current visibility and content.
                                if (conversationType == GROUP || Values.equal(userState, 4))
                                {
                                    TextView nameView = ((TypingViewHolder) holder).name;
                                    ImageView avatarView = ((TypingViewHolder) holder).avatar;
									avatarView.setVisibility(View.VISIBLE);
									nameView.setVisibility(View.VISIBLE);
									if (nameView != null)
									{
										nameView.setTextColor(MessageUserColorHelper.colorForUserItem(userItem));
										if (Values.equal(userState, 4))
										{
											nameView.setText(R.string.assistance_chat_name);
											avatarView.setImageResource(R.drawable.support_avatar);
										}
										else
										{
											nameView.setText(ButtonTextUtils.composeName(nameBuilder, contact, unknown));
											AvatarLoader.loadAvatar(appContext, avatarView, picasso, userItem, "_preview");
										}
									}
								}
							}
							break;
						}
					}
					else
					{
						setUnknownNameAndAvatar(type, holder);
					}
				}
			}
			else
			{
				setUnknownNameAndAvatar(type, holder);
			}
		}
		else
		{
			setUnknownNameAndAvatar(type, holder);
		}
	}

    /**
     * Writes "unknown" in black. Typing rows also get the placeholder avatar; other types have no
     * avatar to reset.
     */
    private void setUnknownNameAndAvatar(int type, RecyclerView.ViewHolder holder)
    {
        switch (type)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 100:
            {
                TextView nameView = ((CommonMessageViewHolder) holder).name;
                if (nameView != null)
                {
                    nameView.setTextColor(Color.BLACK);
                    nameView.setText(unknown);
                }
            }
            break;
            case 9:
            case 109:
                TextView nameView = ((TypingViewHolder) holder).name;
                if (nameView != null)
                {
                    nameView.setTextColor(Color.BLACK);
                    nameView.setText(unknown);
                    ((TypingViewHolder) holder).avatar.setImageDrawable(unknownAvatar);
                }
            break;
        }
    }

    /**
     * Delegates to the AudioManager singleton, which audio rows share.
     */
    public void detach()
	{
		AudioManager.getInstance().detach();
	}

	/**
	 * The first pass finds the micro preview, and the second handles the first IMAGE_PREVIEW item.
	 * A memory-cache hit on the preview is shown and ends the method. Otherwise a cached micro
	 * preview is shown at once, and Picasso then loads the preview from the media bucket, falling
	 * back to the login response's bucket. A list with no preview item leaves the view as it was;
	 * a null list hides it.
	 */
	private void loadMediaFortMediaContentItem(MediaContentItem mediaContentItem, ImageView imageView)
	{
		List<MediaItem> mediaItems = mediaContentItem.getMediaItemList();
		if (mediaItems != null)
		{
			MediaItem microPreview = null;
			for (MediaItem mediaItem : mediaItems)
			{
				if (mediaItem.getType() == null)
				{
					continue;
				}
				int type = mediaItem.getType();
				if (type == MediaItem.IMAGE_MICRO_PREVIEW)
				{
					microPreview = mediaItem;
					break;
				}
			}
			for (MediaItem mediaItem : mediaItems)
			{
				if (mediaItem.getType() == null)
				{
					continue;
				}
				int type = mediaItem.getType();
				if (type == MediaItem.IMAGE_PREVIEW)
				{
					Bitmap preview;
					imageView.setVisibility(View.VISIBLE);
					preview = cache.getBitmapFromMemCache(mediaItem.getMediaFile());
					if (preview != null)
					{
						imageView.setImageBitmap(preview);
						return;
					}
					// Cleared so that the check below depends only on whether a micro preview was
					// found.
					preview = null;
					if (microPreview != null)
					{
						preview = cache.getBitmapFromMemCache(microPreview.getMediaFile());
						if (preview != null)
						{
							imageView.setVisibility(View.VISIBLE);
							imageView.setImageBitmap(preview);
						}
					}
					String bucket = mediaContentItem.getBucket();
					if (TextUtils.isEmpty(bucket))
					{
						bucket = LoginResponseHelper.getInstance().getMediaBucket();
					}
					Uri uri = ButtonUriHelper.createUri(bucket, mediaItem.getMediaFile());

					// noPlaceholder keeps the micro preview visible until the full preview
					// arrives. The stable key ties Picasso's cache to the file name rather than
					// the URI.
					if (preview != null)
					{
						picasso.load(uri).stableKey(mediaItem.getMediaFile()).noPlaceholder().into(imageView);
					}
					else
					{
						picasso.load(uri).stableKey(mediaItem.getMediaFile()).into(imageView);
					}
					return;
				}
			}
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount()
	{
		return messageItemsList == null ? 0 : messageItemsList.size();
	}

	/**
	 * Keeps the caller's list object, so later changes to it show up at the next bind. Date
	 * indexes are rebuilt and the LRU map cleared before the full rebind.
	 */
	public void setMessages(List<MessageItem> messageItemsList)
	{
		this.messageItemsList = messageItemsList;
		indexer.initDateIndexes(messageItemsList, appContext);
		if (lruCache != null)
		{
			lruCache.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the stored array itself.
	 */
	public Integer[] getSearchPositions()
	{
		return searchPositions;
	}

    /**
     * Example: senders 7, 7, 9 give true for positions 0 and 2, and false for 1.
     */
    private boolean isOnTopOfGroup(int position)
    {
        return position == 0 || !Values.equal(messageItemsList.get(position - 1).getSenderUserId(), messageItemsList.get(position).getSenderUserId());
    }

	/**
	 * No rebind happens here; rows pick up the new positions on their next bind.
	 */
	public void setSearchPositions(Integer[] searchPositions)
	{
		this.searchPositions = searchPositions;
		// -1 means no current match. Since the underline check requires a non-negative index, no
		// row is underlined until an index is set.
		currentSearchItem = - 1;
	}

	public int getCurrentSearchItem()
	{
		return currentSearchItem;
	}

	/**
	 * Index into searchPositions. No rebind happens, so the underline moves only when rows are
	 * rebound.
	 */
	public void setCurrentSearchItem(int currentSearchItem)
	{
		this.currentSearchItem = currentSearchItem;
	}

	/**
	 * Read at the next bind; an empty or null value turns highlighting off.
	 */
	public void setSearchText(String searchText)
	{
		this.searchText = searchText;
	}

	public List<MessageItem> getMessages()
	{
		return messageItemsList;
	}

	/**
	 * Applied at the next bind, after division by the font scale.
	 */
	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

	/**
	 * Single info line for group membership events.
	 */
	static class AddToChatViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.info_view)
		TextView infoView;

		AddToChatViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

    static class AssistanceChatViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.info_view)
        TextView infoView;

        AssistanceChatViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

	/**
	 * Fields are bound by the superclass's ButterKnife.bind, which uses the runtime class.
	 */
	public class AudioContentViewHolder extends CommonMessageViewHolder
	{
		@BindView(R.id.audio_progress)
		public MessageItemAudioProgressView progressView;

        @BindView(R.id.load_status)
        TextView loadStatus;

		public AudioContentViewHolder(View itemView)
		{
			super(itemView);
		}
	}

	class ContentViewHolder extends CommonMessageViewHolder
	{

		@BindView(R.id.content)
		AspectRatioImageView content;
		@BindView(R.id.progress)
		MediaProgress mediaProgress;

		/**
		 * No bind call is needed here. ButterKnife.bind in the superclass works on the runtime
		 * class, so content and mediaProgress are already bound when super returns.
		 */
		ContentViewHolder(View itemView)
		{
			super(itemView);
			// Taps and long presses on the media always reach the listeners, with no action-mode
			// check.
			content.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					itemClickListener.onItemClick(getAdapterPosition());
				}
			});
			content.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					itemLongClickListener.onLongItemClick(getAdapterPosition());
					return true;
				}
			});
			mediaProgress.setColor(ContextCompat.getColor(itemView.getContext(), R.color.orange));
		}
	}

	class ShareContactsViewHolder extends CommonMessageViewHolder
	{
		@BindView(R.id.contact_avatar)
		ImageView avatar;
		@BindView(R.id.contact)
		TextView contact;
		@BindView(R.id.content)
		ViewGroup content;

		ShareContactsViewHolder(View itemView)
		{
			super(itemView);
			// A second bind on the same target sets the same fields again.
			ButterKnife.bind(this, itemView);
			content.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					itemClickListener.onItemClick(getAdapterPosition());
				}
			});
			content.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					itemLongClickListener.onLongItemClick(getAdapterPosition());
					return true;
				}
			});
		}
	}

	/**
	 * Taps on the row or its text toggle the date line, or act as item clicks in action mode. Taps
	 * on the bubble itself are always item clicks.
	 */
	class CommonMessageViewHolder extends SelectableHolder
	{
		@Nullable
		@BindView(R.id.bubble_edge)
		TriangleView bubbleEdge;
		@Nullable
		@BindView(R.id.deliver_status)
		ImageView deliverStatus;
		@BindView(R.id.date)
		TimeTextView date;
		@Nullable
		@BindView(R.id.name)
		EmojiconTextView name;
		@Nullable
		@BindView(R.id.text)
		EmojiconTextView text;
		@BindView(R.id.item_root)
		ViewGroup itemRoot;
		@BindView(R.id.message_item)
		ViewGroup messageItemLayout;

		CommonMessageViewHolder(View itemView)
		{
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					int position = getAdapterPosition();
					if (position != - 1)
					{
						if (isActionMode)
						{
							itemClickListener.onItemClick(position);
						}
						else
						{
							toggleDateVisibility();
						}
					}
				}
			});
			ButterKnife.bind(this, itemView);
			messageItemLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					int position = getAdapterPosition();
					if (position != - 1)
					{
						itemClickListener.onItemClick(position);
					}
				}
			});
			if (text != null)
			{
				text.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						int position = getAdapterPosition();
						if (position != - 1)
						{
							if (isActionMode)
							{
								itemClickListener.onItemClick(position);
							}
							else
							{
								toggleDateVisibility();
							}
						}
					}
				});
			}
		}

		/**
		 * Expands the date when it is gone and collapses it otherwise; bindCommonMessage hides it
		 * again on every bind.
		 */
		public void toggleDateVisibility()
		{
			if (date.getVisibility() == View.GONE)
			{
				ViewAnimationHelper.expand(date);
			}
			else
			{
				ViewAnimationHelper.collapse(date);
			}
		}

		public void setBubbleEdgeVisibility(boolean visible)
		{
			if (bubbleEdge != null)
			{
				bubbleEdge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}

		/**
		 * Selected rows use selectedColor; unselected rows use grey for the main user's messages
		 * and white for others. The bubble tail is tinted to match. Nothing changes while the
		 * holder has no adapter position.
		 */
		private void setViewSelected(boolean selected)
		{
			int adapterPosition = getAdapterPosition();
			if (adapterPosition != - 1)
			{
                if (selected)
                {
					messageItemLayout.setBackgroundColor(selectedColor);
					bubbleEdge.setTriangleColor(selectedColor);
                }
				else
				{
					int color;
					if (Values.equal(messageItemsList.get(adapterPosition).getSenderUserId(), mainUserId))
                    {
                        color = normalColorOutgoing;
                    }
                    else
					{
                        color = normalColorIncoming;
					}
					messageItemLayout.setBackgroundColor(color);
					bubbleEdge.setTriangleColor(color);
				}
			}
		}
	}

	/**
	 * Long presses forward the adapter position and always return true, consuming the event even
	 * when the position is -1.
	 */
	class SelectableHolder extends RecyclerView.ViewHolder
	{
		SelectableHolder(View itemView)
		{
			super(itemView);
			itemView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					int position = getAdapterPosition();
					if (position != - 1)
					{
						itemLongClickListener.onLongItemClick(position);
					}
					return true;
				}
			});
		}
	}

	/**
	 * Taps always go to the item click listener. Selection switches between selectedColor and the
	 * outgoing grey, whoever made the call.
	 */
	class CallViewHolder extends SelectableHolder
	{
		@BindView(R.id.text)
		TextView textView;
		@BindView(R.id.time)
		TextView timeView;
		@BindView(R.id.call_icon)
		ImageView callIcon;
		@BindView(R.id.message_item)
		LinearLayout messageItemLayout;

		CallViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int position = getAdapterPosition();
                    if (position != - 1)
                    {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
		}

        private void setViewSelected(boolean selected)
		{
			if (getAdapterPosition() != - 1)
			{
				messageItemLayout.setBackgroundColor(selected ? selectedColor : normalColorOutgoing);
			}
		}
	}

	/**
	 * The name is optional in the layout; the avatar is required.
	 */
	static class TypingViewHolder extends RecyclerView.ViewHolder
	{

		@BindView(R.id.avatar)
		RoundedImageView avatar;
		@Nullable
		@BindView(R.id.name)
		TextView name;

		TypingViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Shows the placeholder avatar when there is no external avatar id. The name comes from the
	 * composeName overload without the shared buffer.
	 */
	private void fillUserData(ShareContactsViewHolder view, CombinedContact contact)
	{
		if (contact != null)
		{
			UserItem userItem = contact.getUserItem();
			if (TextUtils.isEmpty(userItem == null ? null : userItem.getExtAvatarId()) && view.avatar != null)
			{
				view.avatar.setImageDrawable(unknownAvatar);
			}
			if (view.contact != null)
			{
                view.contact.setText(ButtonTextUtils.composeName(contact, unknown));
			}
		}
	}

	/**
	 * True only when a next row exists, has a non-null sender, and that sender equals this row's
	 * sender; the last row gives false.
	 */
	private boolean checkNextUserSame(int adapterPosition)
	{
		boolean result = false;
		if (adapterPosition < getItemCount() - 1)
		{
			MessageItem messageItem = getMessageItem(adapterPosition);
			MessageItem next = getMessageItem(adapterPosition + 1);
			if (next != null)
			{
				Long userId = next.getSenderUserId();
				if (userId != null && messageItem != null && Values.equal(messageItem.getSenderUserId(), userId))
				{
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * True when the next message has type 0–4. A null type, a missing next row, or a type such as
	 * call 5 gives false, so the current row ends its group.
	 */
	private boolean checkNext(int adapterPosition)
	{
		MessageItem next = null;
		if (adapterPosition < getItemCount() - 1)
		{
			next = getMessageItem(adapterPosition + 1);
			if (next != null)
			{
				Integer type = next.getType();
				if (type == null || type != 0 && type != 4 && type != 3 && type != 1 && type != 2)
				{
					next = null;
				}
			}
		}
		return next != null;
	}

	/**
	 * Rebuilt by setMessages; callers get the live instance.
	 */
	public MessagesDateIndexer getIndexer()
	{
		return indexer;
	}
}
