/*
 * Adapts data to a RecyclerView with two sections: conversation rows first, then message rows from
 * a search. setConversations swaps in the conversations, their contact lists, the messages and the
 * search text from one presenter object, then redraws. A position below the conversation count is
 * a conversation row; any later position indexes messageItems after subtracting that count.
 * Binding a conversation row builds its name, a preview with a status icon, the avatar (memory
 * cache first, then a loader), the date, the unread count and the mute state, and colors matches
 * of the search text. Action-mode selection is a set of positions, and taps either post EventBus
 * events or go to the ItemClickListener.
 */
package com.solrevik.button.stories.conversation.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.solrevik.button.R;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.emoji.EmojiconTextView;
import com.solrevik.button.eventbus.conversation.BEMarkRead;
import com.solrevik.button.eventbus.conversation.BEShowChatInfoScreen;
import com.solrevik.button.eventbus.conversation.BEShowDeleteConversationDialog;
import com.solrevik.button.eventbus.conversation.BEShowGroupInfoScreen;
import com.solrevik.button.eventbus.conversation.BEShowMuteDialog;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.preferencehelper.PreferencesHelper;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.stories.common.widget.ItemClickListener;
import com.solrevik.button.stories.common.widget.TimeTextView;
import com.solrevik.button.stories.conversation.presenters.conversationlist.ConversationListPresenter;
import com.solrevik.button.stories.conversation.widgets.ConversationItemLayout;
import com.solrevik.button.stories.friends.UserServiceController;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.utils.ButtonTextUtils;
import com.solrevik.button.utils.ImageUtils;
import com.solrevik.button.utils.UserUtils;
import com.solrevik.button.utils.ViewHelper;
import com.solrevik.button.websocket.LoginResponseHelper;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * conversationsList and usersLists share positions, and messageItems comes after them. Strings and
 * drawables are loaded once in the constructor and reused by every bind.
 */
public class ConversationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * One Calendar for the whole adapter: setDate overwrites it and hands that same instance to
     * each row's TimeTextView.
     */
    private final Calendar calendar = ViewHelper.getCalendarFoUi();
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only these
     * two values are ever produced.
     */
    private static final int MESSAGE_ITEM = 2;
    private static final int CONVERSATION_ITEM = 1;
    private final Context appContext;
    private final ItemClickListener itemClickListener;
    /**
     * Current search query. When it is non-empty, bind colors its case-insensitive matches in
     * names and previews. Only setConversations sets it.
     */
    private String searchText;

    private List<ConversationItem> conversationsList;
    /**
     * Contacts for each conversation, at the same position as in conversationsList.
     * onBindViewHolder and onClickAvatar read it by that position, so both lists must match in
     * order and length for conversation rows.
     */
    private List<List<CombinedContact>> usersLists;
    /**
     * Message rows from a search, shown after all conversation rows.
     */
    private List<MessageItem> messageItems;


    /**
     * Positions toggled into the action-mode selection. Null means nothing is selected, and
     * closeActionMode puts it back to null.
     */
    private HashSet<Integer> actionModePositions;

    /**
     * Fallback texts: the unknown name, the name of a conversation with no contacts, and the name
     * of a support chat with no contacts.
     */
    private final String unknown,emptyConversation,chatWithAssistance;
    /**
     * The "you sent" media phrases are used when no sender contact was resolved; the sentX phrases
     * below follow the sender's first name.
     */
    private final String youSentVideo,youSentImage,youSentAudio,youSentContact;
    private String sentVideo,sentImage,sentAudio,sentContact;
    private String missedCall,triedCall;
    private final EventBus eventBus;
    private final LruCacheImpl cache;
    private final Picasso picasso;
    private final Drawable emptyConversationDrawable,emptyConversationGroupDrawable,supportGroupDrawable;
    /**
     * Read from preferences, with -1 when nothing is stored. Compared with message sender ids to
     * choose the status icon, the "you sent" texts and the call wording.
     */
    private long mainUserId;
    private final int blueColor, whiteColor;
    /**
     * Status icons are loaded once and shared by every row whose message is sent by the main user.
     */
    private Drawable notSelectedDrawable,sending,sent,delivered,error,read,videoRead;
    private final ColorDrawable selectedDrawable,transparentDrawable;
    /**
     * Built only when the call drawable loads; used in previews of types 5 and 14.
     */
    private ImageSpan callSpan;

    /**
     * Caches everything a bind needs up front, so binding a row does no resource lookups. The
     * context is kept for later repository queries and avatar loading.
     */
    public ConversationsListAdapter(Context context, ItemClickListener itemClickListener) {
        appContext = context;
        this.itemClickListener = itemClickListener;
        unknown = appContext.getString(R.string.unknown);
        emptyConversation = appContext.getString(R.string.empty_conversation);
        chatWithAssistance = appContext.getString(R.string.assistance_chat_name);
        youSentVideo = appContext.getString(R.string.you_sent_video);
        youSentImage = appContext.getString(R.string.you_sent_image);
        youSentAudio = appContext.getString(R.string.you_sent_audio);
        youSentContact = appContext.getString(R.string.you_sent_contact);
        sentVideo = appContext.getString(R.string.sent_video);
        sentImage = appContext.getString(R.string.sent_image);
        sentAudio = appContext.getString(R.string.sent_audio);
        sentContact = appContext.getString(R.string.sent_contact);

        missedCall = appContext.getString(R.string.you_missed_call);
        triedCall = appContext.getString(R.string.you_tried_call);

        eventBus = EventBus.getDefault();
        cache = LruCacheImpl.getInstance(context);
        picasso = S3PicassoHelper.createPicasso(context);



        emptyConversationDrawable = ContextCompat.getDrawable(appContext, R.drawable.avatar_placeholder);
        emptyConversationGroupDrawable = ContextCompat.getDrawable(appContext, R.drawable.group_placeholder);
        supportGroupDrawable = ContextCompat.getDrawable(appContext, R.drawable.support_avatar);
        mainUserId = PreferencesHelper.getPreferences(context).getLong("com.solrevik.button.pref.MAIN_USER_ID", -1);
        int darkColor = ContextCompat.getColor(appContext,R.color.half_black);
        blueColor = ContextCompat.getColor(appContext,R.color.blue);
        whiteColor = ContextCompat.getColor(appContext,R.color.white);
        notSelectedDrawable = ContextCompat.getDrawable(appContext, R.drawable.button_list_selector);

        sending = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_normal);

        sent = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_sent);

        delivered = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_delivered);

        error = ContextCompat.getDrawable(appContext, R.drawable.ic_error);
        // The error icon is tinted red once here, so every failed-message row reuses the same
        // tinted drawable.
        error = ImageUtils.tintDrawable(context,error,R.color.red);


        read = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_read);


        videoRead = ContextCompat.getDrawable(appContext, R.drawable.chat_message_status_read_video);

        int selectedColor = ContextCompat.getColor(appContext,R.color.blue_half_transparence);

        selectedDrawable = new ColorDrawable(selectedColor);

        int transparentColor = ContextCompat.getColor(appContext,R.color.transparent);

        transparentDrawable = new ColorDrawable(transparentColor);


        Drawable callDrawable = ContextCompat.getDrawable(appContext, R.drawable.ic_call_white);
        // Recolors the white call glyph to the half-black color before it becomes a span.
        callDrawable = ImageUtils.tintDrawable(callDrawable,darkColor);

        if (callDrawable!=null){
            // Icon height is 14 dp converted to pixels; for example, density 2.0 gives 28 px.
            // getWidth then sets the width from the icon's aspect ratio.
            int size = (int) (14 * context.getResources().getDisplayMetrics().density);
            int iconWidth = getWidth(size,callDrawable);
            callDrawable.setBounds(0, 0, iconWidth, size);
            // ALIGN_BASELINE sets the icon on the baseline of the preview text.
            callSpan = new ImageSpan(callDrawable, ImageSpan.ALIGN_BASELINE);

        }


    }

    /**
     * Scales the width from the height using the drawable's own aspect ratio. Example: height 28
     * with an intrinsic size of 48x24 gives 28*48/24 = 56. A non-positive height or a null
     * drawable gives 0, and a drawable with no intrinsic size stays square.
     */
    private int getWidth(int iconHeight, Drawable iconDrawable) {
        int iconWidth = 0;
        if(iconHeight > 0 && iconDrawable != null) {
            // Without intrinsic dimensions the icon stays square
            iconWidth = iconHeight;
            float intrinsicWidth = iconDrawable.getIntrinsicWidth();
            float intrinsicHeight = iconDrawable.getIntrinsicHeight();
            if(intrinsicWidth > 0 && intrinsicHeight > 0) {
                iconWidth = (int)((float)iconHeight * intrinsicWidth / intrinsicHeight);
            }
        }
        return iconWidth;
    }


    /**
     * Returns the query last set through setConversations, or null after setConversations(null).
     */
    public String getCurrentSearch(){
        return searchText;
    }



    /**
     * The conversation's database id serves as the row id, or -1 when the entry at that position
     * is null.
     */
    @Override
    public long getItemId(int position) {
        return conversationsList.get(position)!=null ? conversationsList.get(position).getId() : -1;
    }

    /**
     * Maps an adapter position to the object behind it, across both sections. Example with 3
     * conversations and 5 messages: position 1 gives conversation 1, position 4 gives message 1 (4
     * - 3), and position 8 or more gives null. A null conversations list counts as size 0.
     */
    public Object getObject(int position) {
        int size = 0;
        if (conversationsList != null) {
            size = conversationsList.size();
            if (position < conversationsList.size()) {
                return conversationsList.get(position);
            }
        }
        if (messageItems != null && position < (messageItems.size() + size)) {
            return messageItems.get(position - size);
        }
        return null;
    }

    /**
     * Any position at or past the conversation count is a message row, and so is every position
     * when conversationsList is null.
     */
    @Override
    public int getItemViewType(int position) {
        if (conversationsList != null && position < conversationsList.size()) {
            return CONVERSATION_ITEM;
        } else {
            return MESSAGE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each view type inflates its own layout and holder; bind then chooses its branch by
        // holder class.
        if (viewType == CONVERSATION_ITEM) {
            v = inflater.inflate(R.layout.conversations_list_item, parent, false);
            holder = new ConversationsViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.conversation_message_search_item, parent, false);
            holder = new MessageViewHolder(v);
        }
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ConversationsViewHolder) {
            ConversationsViewHolder holder = (ConversationsViewHolder) viewHolder;

            ConversationItem conversationItem = conversationsList.get(position);

            // A selected row gets the half-transparent blue background. Other rows get a fresh
            // copy of the list selector from its ConstantState, so rows don't share one drawable's
            // state, or the transparent color when no copy can be made.
            if (actionModePositions!=null && actionModePositions.contains(position)){
                holder.root.setSelected(true);
                ViewHelper.setBackgroundDrawable(holder.root,selectedDrawable);
            }else{
                holder.root.setSelected(false);

                Drawable.ConstantState constantState = notSelectedDrawable.getConstantState();
                ViewHelper.setBackgroundDrawable(holder.root,constantState!=null ? notSelectedDrawable.getConstantState().newDrawable() : transparentDrawable);
            }


            MessageItem messageItem = conversationItem.getMessageItem();

            // -1 marks a missing message or sender; the contact lookup below runs only for
            // senderId > -1.
            Long senderId = -1l;

            if (messageItem != null && messageItem.getSenderUserId() != null) {
                senderId = messageItem.getSenderUserId();
            }

            String displayName = conversationItem.getName();
            UserItem userItem = null;
            // The contact list at this conversation's position. It may be null, and then the name
            // falls back to the empty-conversation text.
            List<CombinedContact> combinedContacts = usersLists.get(position);
            // A sender contact is looked up only for messages from someone other than the main
            // user. If that sender appears more than once, the last match wins. userItem stays
            // null for the main user's own messages, and also when the sender isn't in the list.
            if (senderId>-1 && senderId!=mainUserId && combinedContacts!=null){
                // Asks the controller to initialize these contacts' info before their user items
                // are read.
                UserServiceController.getInstance().checkContactsInitialized(appContext, combinedContacts);

                for (CombinedContact combinedContact : combinedContacts) {
                    if (combinedContact != null && Values.equal(combinedContact.getUserId(), senderId)) {
                        userItem = combinedContact.getUserItem();
                    }
                }
            }
            String steppeAvatarId = null;
            boolean isPersonalChat = com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.isTrue(conversationItem.getPersonal());

            // Order for the name: a support group with no contacts gets the support chat name; an
            // empty stored name is built from the contacts; a non-empty stored name is kept, and
            // in a personal chat the first contact then only supplies the avatar id.
            if (combinedContacts != null) {
                int size = combinedContacts.size();

                if (size == 0 && Values.isTrue(conversationItem.getSupportGroup())) {
                    displayName = chatWithAssistance;
                }

                if (TextUtils.isEmpty(displayName)) {
                    if (size == 0) {
                        displayName = emptyConversation;
                    } else {
                        // A single contact gives its full display name, and several contacts give
                        // their first names joined by ", ". A null contact gives a blank and an
                        // empty name gives the unknown text. Example: contacts with first names X
                        // and Y and no conversation name give "X, Y".
                        String[] names = new String[size];
                        for (int i = 0; i < names.length; i++) {
                            CombinedContact combinedContact = combinedContacts.get(i);
                            if (combinedContact == null) {
                                names[i] = " ";
                            } else {
                                if (size == 1) {
                                    // In a personal chat with one contact, that contact's external
                                    // avatar id becomes the fallback avatar if the conversation
                                    // has none.
                                    if (isPersonalChat) {
                                        UserItem contactUserItem = combinedContact.getUserItem();
                                        steppeAvatarId = contactUserItem == null ? null : contactUserItem.getExtAvatarId();
                                    }
                                    names[i] = combinedContact.getDisplayName();
                                } else {
                                    names[i] = combinedContact.getFirstName();
                                }

                                if (TextUtils.isEmpty(names[i])) {
                                    names[i] = unknown;
                                }
                            }
                        }

                        displayName = TextUtils.join(", ", names);
                    }
                } else if (isPersonalChat) {
                    CombinedContact combinedContact = combinedContacts.get(0);
                    if (combinedContact != null) {
                        UserItem contactUserItem = combinedContact.getUserItem();
                        steppeAvatarId = contactUserItem == null ? null : contactUserItem.getExtAvatarId();
                    }
                }
            } else {
                displayName = emptyConversation;
            }

            // The status icon is hidden by default. It becomes visible only when the sender is the
            // main user, because userItem is never looked up for that sender.
            holder.readStatus.setVisibility(View.GONE);
            if (messageItem != null) {
                if (userItem != null || senderId == mainUserId) {
                    if (userItem == null) {
                        holder.readStatus.setVisibility(View.VISIBLE);
                        // State codes map to icons: 1 and 2 show sending, 3 error, 4 sent, 6 and 7
                        // read (the video variant when the message type is 2), and 8 to 10
                        // delivered.
                        switch (messageItem.getState()) {
                            case 1:
                                holder.readStatus.setImageDrawable(sending);
                                break;
                            case 2:
                                holder.readStatus.setImageDrawable(sending);
                                break;
                            case 3:
                                holder.readStatus.setImageDrawable(error);
                                break;
                            case 4:
                                holder.readStatus.setImageDrawable(sent);
                                break;
                            case 6:
                            case 7:
                                if (Values.equal(messageItem.getType(), 2)) {
                                    holder.readStatus.setImageDrawable(videoRead);
                                } else {

                                    holder.readStatus.setImageDrawable(read);
                                }
                                break;
                            case 8:
                            case 9:
                            case 10:
                                holder.readStatus.setImageDrawable(delivered);
                                break;
                        }
                    }else{
                        holder.readStatus.setVisibility(View.GONE);
                    }

                }



                // The preview is built in builder; preview refers to the same object, so spans set
                // on builder reach the TextView. Type 0 shows the message text, types 1 to 4 show
                // a media phrase, and types 5 and 14 show the call icon.
                Integer type = messageItem.getType();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                CharSequence preview = builder;
                if (type != null) {
                    String text = null;
                    switch (type) {
                        case 0:
                            // The sender prefix appears only in non-personal chats and only for
                            // other users' messages with a resolved contact, for example "X:
                            // hello".
                            if (!isPersonalChat && userItem != null && senderId != mainUserId) {
                                String firstName = userItem.getFirstName();
                                builder.append(firstName == null ? unknown : firstName);
                                builder.append(": ");
                            }
                            String url = messageItem.getText();
                            if (url != null) {
                                // With an active search, the text is appended with each match
                                // marked by a blue background and white text.
                                if (!TextUtils.isEmpty(searchText)) {
                                    updateSpan(builder, url);
                                }else{
                                    builder.append(url);
                                }
                            }
                            break;
                        case 1:
                            // The "you sent" phrase is chosen when no sender contact was resolved;
                            // this covers the main user's messages and senders missing from the
                            // contact list.
                            if (userItem == null || senderId == mainUserId) {
                                text = youSentImage;
                            } else {
                                text = sentImage;
                            }
                            break;
                        case 2:
                            if (userItem == null || senderId == mainUserId) {
                                text = youSentVideo;
                            } else {
                                text = sentVideo;
                            }
                            break;
                        case 3:
                            if (userItem == null || senderId == mainUserId) {
                                text = youSentAudio;
                            } else {
                                text = sentAudio;
                            }
                            break;
                        case 4:
                            if (userItem == null || senderId == mainUserId) {
                                text = youSentContact;
                            } else {
                                text = sentContact;
                            }
                            break;
                        case 5:
                        case 14:
                            // Placeholder character replaced by the call icon span
                            builder.append("C");
                            // Type 14 adds the tried-call text when the main user is the sender
                            // and the missed-call text otherwise; type 5 shows only the icon and
                            // the optional message text.
                            if (type == 14) {
                                builder.append(senderId == mainUserId ? triedCall : missedCall);
                            }
                            // The span covers just the first character, the "C" placeholder, which
                            // is always at index 0 because builder is empty when this case starts.
                            builder.setSpan(callSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (messageItem.getText()!=null) {
                                builder.append(' ').append(messageItem.getText());
                            }
                            break;
                    }

                    // For non-call types the media phrase goes last: alone for own or unresolved
                    // senders, otherwise as "FirstName phrase". Type 0 and any other type leave
                    // text null, so nothing is added here.
                    if (type != 5 && type != 14) {
                        if (userItem == null || senderId == mainUserId) {
                            if (text != null) {
                                builder.append(text);
                            }
                        } else if (text != null) {
                            String firstName = userItem.getFirstName();
                            if (firstName == null) {
                                firstName = unknown;
                            }
                            builder.append(firstName).append(' ').append(text);
                        }
                    }
                }
                // An empty builder, such as from a type 0 message with null text or a null type,
                // clears the preview.
                holder.text.setText(builder.length() <= 0 ? "" : preview);
            } else {
                holder.text.setText("");
            }

            // Avatar order: the support icon, then the conversation's external avatar id, then the
            // avatar id of the single personal contact, then a placeholder for a personal or group
            // chat. Image keys get the suffix "_preview". The memory cache is tried first and
            // AvatarLoader runs on a miss, using the login media bucket when the conversation has
            // none.
            if (conversationItem.getSupportGroup()!=null && conversationItem.getSupportGroup()){
                holder.avatar.setImageDrawable(supportGroupDrawable);
            }else{
                String extAvatarId = conversationItem.getExtAvatarId();
                String mediaBucket = conversationItem.getAvatarBucket();

                if (TextUtils.isEmpty(extAvatarId)){

                    if (TextUtils.isEmpty(steppeAvatarId)){
                        holder.avatar.setImageDrawable(isPersonalChat ? emptyConversationDrawable : emptyConversationGroupDrawable);
                    }else{
                        Bitmap bitmapFromMemCache = null;
                        if (cache!=null){
                            bitmapFromMemCache = cache.getBitmapFromMemCache(steppeAvatarId + "_preview");
                        }

                        if (bitmapFromMemCache!=null){
                            holder.avatar.setImageBitmap(bitmapFromMemCache);
                        }else{
                            if (mediaBucket == null){
                                mediaBucket = LoginResponseHelper.getInstance().getMediaBucket();
                            }
                            AvatarLoader.load(appContext,picasso,mediaBucket,steppeAvatarId + "_preview",holder.avatar,isPersonalChat ? R.drawable.avatar_placeholder : R.drawable.group_placeholder);

                        }
                    }
                }else{
                    // Sets the placeholder before the cache lookup or load, so the view holds a
                    // placeholder rather than an earlier image until the real one is set.
                    holder.avatar.setImageDrawable(isPersonalChat ? emptyConversationDrawable : emptyConversationGroupDrawable);
                    Bitmap bitmapFromMemCache = null;
                    if (cache!=null){
                        bitmapFromMemCache = cache.getBitmapFromMemCache(extAvatarId + "_preview");
                    }

                    if (bitmapFromMemCache!=null){
                        holder.avatar.setImageBitmap(bitmapFromMemCache);
                    }else{
                        if (mediaBucket == null){
                            mediaBucket = LoginResponseHelper.getInstance().getMediaBucket();
                        }
                        AvatarLoader.load(appContext,picasso,mediaBucket,extAvatarId + "_preview",holder.avatar,isPersonalChat ? R.drawable.avatar_placeholder : R.drawable.group_placeholder);

                    }
                }
            }


            // Date source: the last message date; otherwise, for a personal chat, the current time
            // if the other user is online or their last-seen time; for a group, the creation date.
            // When none of these exists, a null calendar clears the date.
            Date lastMessageDate = conversationItem.getLastMessageDate();

            if (lastMessageDate == null) {
                if (com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.isTrue(conversationItem.getPersonal())) {

                    UserItem conversationItemUserItem = conversationItem.getUserItem();
                    if (conversationItemUserItem!=null) {
                        if (com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values.isTrue(conversationItemUserItem.getIsOnline())) {
                            lastMessageDate = new Date();
                        } else {
                            lastMessageDate = conversationItemUserItem.getLastSeen();
                        }

                        if (lastMessageDate == null) {
                            holder.date.setCalendar(null);
                        } else {
                            setDate(holder, lastMessageDate);
                        }
                    }else{
                        holder.date.setCalendar(null);
                    }
                } else {
                    lastMessageDate = conversationItem.getCreationDate();
                    if (lastMessageDate != null) {
                        setDate(holder, lastMessageDate);
                    } else {
                        holder.date.setCalendar(null);
                    }
                }
            } else {
                setDate(holder, lastMessageDate);
            }

            Integer unreadNum = conversationItem.getUnreadMessages();
            // A null unread count is shown as 0.
            holder.root.setUnreadNum(unreadNum == null ? 0: unreadNum);

            // The mute icon and the mute action label use the same check; the label reads unmute
            // while the conversation is muted.
            boolean mute = isMuted(conversationItem);
            holder.mute.setVisibility(mute ? View.VISIBLE : View.GONE);
            holder.muteTextView.setText(mute ? R.string.unmute : R.string.mute);

            // With no search the plain name is set; with a search, updateSpan colors the matches
            // blue.
            if (TextUtils.isEmpty(searchText)){
                holder.name.setText(displayName);
            }else{
                updateSpan(holder.name,displayName);
            }

        } else if (viewHolder instanceof MessageViewHolder) {
            // Message rows index messageItems after subtracting the conversation count, as
            // getObject does. Example: 3 conversations and position 5 give messageItems.get(2).
            MessageViewHolder holder = (MessageViewHolder) viewHolder;
            int size= conversationsList == null ? 0 : conversationsList.size();
            int posit = position - size;
            MessageItem messageItem = messageItems.get(posit);

            Long senderId = messageItem.getSenderUserId();

            // Asks for contact initialization only for a known sender whose info isn't initialized
            // yet and whose seq value is non-empty; this bind doesn't use the result.
            if (senderId != null && senderId>0){
               CombinedContact combinedContact =  CombinedContactRepository.getCombinedContactForUserId(appContext,senderId);
               UserItem contactUserItem = combinedContact==null ? null : combinedContact.getUserItem();
                if (contactUserItem!=null && Values.notTrue(contactUserItem.getInformationInitialized()) && !TextUtils.isEmpty(contactUserItem.getSeq())){
                    UserServiceController.getInstance().checkContactsInitialized(appContext, Collections.singletonList(combinedContact));
                }
            }

            String name = null;

            long conversationId = -1;
            if (messageItem.getConversationId()!=null) {
                conversationId = messageItem.getConversationId();
            }

            // The row title is the conversation name for group chats or the composed contact name
            // for personal chats. A message with no matching conversation gets a blank title.
            if (conversationId>0){
                ConversationItem conversationItem = ConversationRepository.getConversationItemForId(appContext,conversationId);
                if (conversationItem!=null){
                    if (Values.notTrue(conversationItem.getPersonal())){
                        name = conversationItem.getName();
                    }else{
                        Long userId = conversationItem.getUserId();
                        CombinedContact combinedContact =  userId == null ? null : CombinedContactRepository.getCombinedContactForUserId(appContext,userId);
                        if (combinedContact!=null){
                            name = ButtonTextUtils.composeName(combinedContact, unknown);
                        }

                    }
                }
            }

            holder.name.setText(name == null ? "" : name);

            if (TextUtils.isEmpty(searchText)){
                holder.text.setText(messageItem.getText());
            }else{
                updateSpan(holder.text,messageItem.getText());
            }
        }
    }

    /**
     * A conversation counts as muted while its mute date is now or later. Example: a mute date one
     * hour ahead gives a negative difference and returns true; a past date or a null date returns
     * false.
     */
    private boolean isMuted(ConversationItem conversationItem) {
        return conversationItem.getMuteDate() != null && (System.currentTimeMillis() - conversationItem.getMuteDate().getTime()) <= 0;
    }

    /**
     * Reuses the shared calendar, so every row's TimeTextView receives the same instance.
     */
    private void setDate(ConversationsViewHolder holder, Date lastMessageDate) {
        calendar.setTime(lastMessageDate);
        holder.date.setCalendar(calendar);
    }


    /**
     * Colors the foreground of every case-insensitive match of searchText in text blue and puts
     * the result on textView. The search resumes after each match, so matches never overlap: "aa"
     * in "aaaa" marks 0-2 and 2-4. Callers call it only with a non-empty searchText; empty or null
     * text is set unchanged.
     */
    private void updateSpan(TextView textView,String text){
        if (!TextUtils.isEmpty(text)) {

            int start = 0;

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

            String newSearchText =  searchText.toLowerCase();
            String textToSearch = text.toLowerCase();
            do {
                int index = textToSearch.indexOf(newSearchText, start);
                if (index>-1) {
                    int end = index + newSearchText.length();
                    ForegroundColorSpan backgroundColorSpan = new ForegroundColorSpan(blueColor);
                    spannableStringBuilder.setSpan(backgroundColorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start= index + newSearchText.length();
                }else{
                    break;
                }
            } while (start <=  text.length()-1);

            textView.setText(spannableStringBuilder);
        }else{
            textView.setText(text);
        }
    }

    /**
     * Same search as the TextView version, but each match gets a blue background and white text,
     * and the result is appended to the given builder rather than put on a view. Empty or null
     * text appends nothing.
     */
    private void updateSpan(SpannableStringBuilder spannableStringBuilder,String text){

        if (!TextUtils.isEmpty(text)) {

            int start = 0;

            SpannableStringBuilder textSpannableStringBuilder = new SpannableStringBuilder(text);
            String newSearchText =  searchText.toLowerCase();
            String textToSearch = text.toLowerCase();
            do {
                int index = textToSearch.indexOf(newSearchText, start);
                if (index>-1) {
                    int end = index + newSearchText.length();
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(blueColor);
                    textSpannableStringBuilder.setSpan(backgroundColorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(whiteColor);
                    textSpannableStringBuilder.setSpan(foregroundColorSpan, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start= index + newSearchText.length();
                }else{
                    break;
                }
            } while (start <=  textSpannableStringBuilder.length()-1);

            spannableStringBuilder.append(textSpannableStringBuilder);

        }
    }

    /**
     * Total rows are conversations plus message rows; a null list counts as 0.
     */
    @Override
    public int getItemCount() {
        int size = 0;

        if (conversationsList != null) {
            size = conversationsList.size();
        }

        if (messageItems != null) {
            size += messageItems.size();
        }

        return size;
    }


    /**
     * Replaces all four data sources at once from the presenter object, or clears them on null. A
     * previous LazyList is closed first, since greenDAO lazy lists hold an open cursor. The
     * selection set is left as it is, and the whole list is then redrawn.
     */
    public void setConversations(ConversationListPresenter.ConversationListObject conversationListObject) {
        if (conversationsList != null && conversationsList instanceof LazyList) {
            LazyList<ConversationItem> conversations = (LazyList<ConversationItem>) conversationsList;
            if (!conversations.isClosed()) {
                conversations.close();
            }
        }

        if (conversationListObject == null) {
            conversationsList = null;
            usersLists = null;
            messageItems = null;
            searchText = null;
        } else {
            conversationsList = conversationListObject.getConversationItems();
            usersLists = conversationListObject.getContacts();
            messageItems = conversationListObject.getMessageItems();
            searchText = conversationListObject.getSearchText();
        }

        updateTimeTextAndNotifyDatasetChanged();
    }

    /**
     * Only sends a full data-changed notification.
     */
    private void updateTimeTextAndNotifyDatasetChanged() {

        notifyDataSetChanged();
    }

    /**
     * Toggles a position in the selection, creating the set on first use, then rebinds only that
     * row so its background changes.
     */
    public void addSelectedPosition(int actionModePositionSelected) {
        if (actionModePositions == null){
            actionModePositions = new HashSet<>();
        }
        if (actionModePositions.contains(actionModePositionSelected)){
            actionModePositions.remove(actionModePositionSelected);
        }else{
            actionModePositions.add(actionModePositionSelected);
        }
        notifyItemChanged(actionModePositionSelected);
    }


    /**
     * Turns the selected positions into conversations, skipping null entries. Returns null when
     * there is no selection set or no data. A HashSet has no set order, and the positions must
     * still be valid indexes into the current conversationsList.
     */
    public List<ConversationItem> getSelectedConversations(){
        List<ConversationItem> selectedConversations = null;
        if (actionModePositions!=null && conversationsList!=null){
            selectedConversations = new ArrayList<>(actionModePositions.size());

            for (Integer actionModePosition : actionModePositions) {
                ConversationItem conversationItem = conversationsList.get(actionModePosition);
                if (conversationItem!=null){
                    selectedConversations.add(conversationItem);
                }
            }
        }

        return selectedConversations;
    }

    /**
     * Clears the selection and redraws every row so the selected backgrounds go away.
     */
    public void closeActionMode(){
        if (actionModePositions!=null){
            actionModePositions = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection without notifying, so visible rows keep their current background until
     * they are next bound.
     */
    public void closeActionModeSilent(){
        if (actionModePositions!=null){
            actionModePositions = null;
        }
    }

    /**
     * Returns the adapter's own list object; closing or changing it affects what the adapter
     * shows.
     */
    public List<ConversationItem> getConversations() {
        return conversationsList;
    }


    public List<MessageItem> getMessagesList() {
        return messageItems;
    }


    /**
     * An inner class, so its click handlers can read the adapter's lists, event bus and listener
     * directly.
     */
    class ConversationsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.root_conversation)
        ConversationItemLayout root;

        @BindView(R.id.conversation_avatar)
        ImageView avatar;

        @BindView(R.id.time)
        TimeTextView date;


        @BindView(R.id.text)
        EmojiconTextView text;

        @BindView(R.id.read_status)
        ImageView readStatus;


        @BindView(R.id.name)
        EmojiconTextView name;

        @BindView(R.id.mute)
        ImageView mute;


        @BindView(R.id.mute_layout)
        View muteLayout;

        @BindView(R.id.mute_layout_text)
        TextView muteTextView;

        @BindView(R.id.mark_read_layout)
        View markReadLayout;

        @BindView(R.id.delete_layout)
        View deleteLayout;


        /**
         * Binds the views by id and sets the date widget's type to 0 once per holder.
         */
        ConversationsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            date.setType(0);
        }


        /**
         * Avatar tap: a group chat opens group info unless its state is 3. A personal chat opens
         * chat info, except that a single contact whose user is not valid falls back to a normal
         * item click. A null or empty contact list does nothing, and a position of -1 means the
         * holder has no current position, so the tap is ignored.
         */
        @OnClick(R.id.conversation_avatar)
        void onClickAvatar(View view){
            int adapterPosition = getAdapterPosition();
            if (adapterPosition!=-1){
                ConversationItem conversationItem = conversationsList.get(adapterPosition);
                if (Values.notTrue(conversationItem.getPersonal())){
                    if (Values.notEqual(conversationItem.getState(), 3)) {
                        eventBus.post(new BEShowGroupInfoScreen(conversationItem.getId()));
                    }
                }else{
                    List<CombinedContact> combinedContacts = usersLists.get(adapterPosition);
                    if (combinedContacts!=null && combinedContacts.size()>0){
                        if (combinedContacts.size()==1 && !UserUtils.isUserValid(combinedContacts.get(0).getUserItem())){
                            // Invalid user: handle as a regular item click
                            itemClickListener.onItemClick(adapterPosition);
                        }else{
                            eventBus.post(new BEShowChatInfoScreen(conversationItem.getId()));
                        }
                    }
                }
            }
        }


        /**
         * Each action posts an EventBus event with the conversation id, and subscribers decide
         * what happens next.
         */
        @OnClick(R.id.mark_read_layout)
        void onClickMarkRead(View view){
            ConversationItem conversationItem = getConversationItem();
            if (conversationItem!=null){
                eventBus.post(new BEMarkRead(conversationItem.getId()));
            }
        }

        @OnClick(R.id.delete_layout)
        void onClickDelete(View view){
            ConversationItem conversationItem = getConversationItem();
            if (conversationItem!=null){
                eventBus.post(new BEShowDeleteConversationDialog(conversationItem.getId()));
            }
        }

        /**
         * Posts the opposite of the current mute state as the requested state, then sets the label
         * from the current state, as bind does.
         */
        @OnClick(R.id.mute_layout)
        void onClickMute(View view){
            ConversationItem conversationItem = getConversationItem();
            if (conversationItem!=null){
                boolean mute = isMuted(conversationItem);
                eventBus.post(new BEShowMuteDialog(conversationItem.getId(), !mute));
                muteTextView.setText(mute ? R.string.unmute : R.string.mute);
            }
        }

        /**
         * A row tap passes the position to the listener; a position of -1 is ignored.
         */
        @OnClick(R.id.root_conversation)
        void onClickListItem(){
            int adapterPosition = getAdapterPosition();
            if (adapterPosition!=-1){
                itemClickListener.onItemClick(adapterPosition);
            }
        }



        /**
         * Returns null when the holder has no adapter position.
         */
        private ConversationItem getConversationItem() {
            ConversationItem conversationItem;
            int adapterPosition = getAdapterPosition();
            conversationItem = adapterPosition == -1 ? null : conversationsList.get(adapterPosition);
            return conversationItem;
        }

    }

    /**
     * Static because it needs no adapter state; it binds only the name and text views.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.text)
        EmojiconTextView text;
        @BindView(R.id.name)
        EmojiconTextView name;

        MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }




}
