/*
 * Answers requests from a paired watch by publishing conversation data through the Wearable Data
 * API. A "/conversations" message produces a list of up to ten conversations, each with a name, a
 * group flag, preview text and an avatar. A "/conversation_history" message carries an 8-byte
 * conversation id and produces that conversation's participants, including the main user, and its
 * latest messages. Each request runs on a worker thread: it loads the main user once under a lock,
 * connects the shared client if needed, builds a DataMap and puts it as an urgent data item,
 * logging any failure code. Avatars come from the bitmap cache and are sent as PNG assets.
 */
package com.solrevik.button.wear.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solrevik.button.R;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.MessageItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.utils.ButtonTextUtils;

import de.greenrobot.dao.query.LazyList;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The strings, cache and client set up in onCreate are shared by every worker run this service
 * starts.
 */
public class WearListenerService extends WearableListenerService {

    /**
     * Upper bound on the number of messages requested for one conversation history.
     */
    public static final int MESSAGES_LIMIT = 20;
    /**
     * Upper bound on the number of conversations sent in the list.
     */
    public static final int MAX_CONVERSATION_LIMIT = 10;
    /**
     * Suffix added to an avatar id to form the cache key of its preview bitmap, e.g. id "a1" is
     * looked up as "a1_preview".
     */
    public static final String PREVIEW = "_preview";

    private String nodeId;
    private LruCacheImpl cache;
    private GoogleApiClient googleApiClient;

    /**
     * Localized fallback labels, loaded once in onCreate and used wherever a name is missing.
     */
    private String unknown;
    private String emptyConversation;
    private String youString;

    // Runs the blocking wearable requests off the main thread.
    private Executor executor = Executors.newCachedThreadPool();

    /**
     * Lock for the lazy load of mainUser, since several worker threads may run at once.
     */
    private final Object object = new Object();
    /**
     * Loaded on the first request and kept for the life of the service; while it is null, each
     * request tries the lookup again.
     */
    private UserItem mainUser;



    /**
     * Encodes the bitmap as PNG and wraps the bytes as a Data API asset. PNG is lossless, so the
     * quality value 75 has no effect.
     */
    private static Asset createAssetFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, byteStream);
        Asset asset = Asset.createFromBytes(byteStream.toByteArray());
        return asset;
    }

    /**
     * The client is only built here; the workers connect it when a request arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        unknown = getString(R.string.unknown);
        emptyConversation = getString(R.string.empty_conversation);
        cache = LruCacheImpl.getInstance(getApplicationContext());
        googleApiClient = getGoogleApiClient(getApplicationContext());
        youString = getString(R.string.you);
    }

    /**
     * Disconnects the shared client so the connection does not outlive the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Dispatches on the message path, and unknown paths get no answer. Both handlers run on the
     * executor because blockingConnect and await must not be called on the main thread.
     */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        if (TextUtils.isEmpty(path)) {
            ButtonLogger.error("Wear message path empty");
        } else {
            ButtonLogger.info("Wear message path: " + messageEvent.getPath());
            // Recorded for every message with a non-empty path, before dispatch.
            nodeId = messageEvent.getSourceNodeId();
            if ("/conversations".equals(path)) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The null check and the assignment happen under one lock, so a second
                        // concurrent request sees the loaded user instead of querying again.
                        synchronized (object) {
                            if(mainUser == null) {
                                mainUser = UserItemRepository.getMainUserItem(getApplicationContext());
                            }
                        }
                        ConnectionResult connectionResult = null;
                        // Connects only when the client is not already connected, waiting up to 60
                        // seconds. When already connected, connectionResult stays null, which is
                        // why the test below checks alreadyConnected first.
                        boolean alreadyConnected = googleApiClient.isConnected();
                        if (!alreadyConnected) {
                            connectionResult = googleApiClient.blockingConnect(60, TimeUnit.SECONDS);
                        }
                        if (alreadyConnected || (connectionResult != null && connectionResult.isSuccess())) {
                            // Every list goes to the same path, so each put replaces the previous
                            // data item. The timestamp makes each payload differ, so a change is
                            // reported even when the conversations themselves are unchanged.
                            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/conversation");
                            DataMap dataMap = putDataMapRequest.getDataMap();
                            dataMap.putLong("timestamp", System.currentTimeMillis());
                            // Returns at most MAX_CONVERSATION_LIMIT items; a null result leaves
                            // the "all" map empty.
                            List<ConversationItem> conversationItems = ConversationRepository.getAllConversationItemsWithLimit(getApplicationContext(), MAX_CONVERSATION_LIMIT);
                            DataMap allConversationMap = new DataMap();
                            if (conversationItems != null) {
                                // Counts only the non-null items and is sent as "index", because
                                // the map keys are conversation ids and carry no order.
                                int i = 0;
                                for (ConversationItem item : conversationItems) {
                                    if (item != null) {
                                        DataMap convDataMap = new DataMap();
                                        convDataMap.putLong("id", item.getId());
                                        Pair<String, Boolean> pair = compositeConversationName(item);
                                        // The name and isGroup keys are left out of the entry when
                                        // the pair or either of its parts is null.
                                        if(pair != null) {
                                            if(pair.first != null) {
                                                convDataMap.putString("name", pair.first );
                                            }
                                            if(pair.second != null) {
                                                convDataMap.putBoolean("isGroup", pair.second);
                                            }
                                        }
                                        convDataMap.putInt("index", i);
                                        convDataMap.putString("text", compositeConversationText(item));
                                        Asset avatar = getAvatarForConversation(item);
                                        if (avatar != null) {
                                            convDataMap.putAsset("avatar", avatar);
                                        }
                                        // Keyed by the conversation id as text, e.g. id 42 becomes
                                        // key "42"; an entry with the same id would overwrite the
                                        // earlier one.
                                        allConversationMap.putDataMap(item.getId() + "", convDataMap);
                                        i++;
                                    }
                                }
                            }
                            dataMap.putDataMap("all", allConversationMap);
                            PutDataRequest request = putDataMapRequest.asPutDataRequest();
                            // Urgent puts are sent to connected nodes immediately instead of being
                            // batched.
                            request.setUrgent();
                            // await blocks this worker thread until the put completes.
                            DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, request).await();
                            if (!result.getStatus().isSuccess()) {
                                ButtonLogger.error(String.format("Error sending data using DataApi (error code = %d)", result.getStatus().getStatusCode()));
                            }
                        } else {
                            // When the connection fails or times out, nothing is sent for this
                            // request and there is no retry.
                            ButtonLogger.info("NOT CONNECTED");
                        }
                    }
                });
            } else if (path.equals("/conversation_history")) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same lazy load of the main user as in the list handler.
                        synchronized (object) {
                            if (mainUser == null) {
                                mainUser = UserItemRepository.getMainUserItem(getApplicationContext());
                            }
                        }
                        ConnectionResult connectionResult = null;
                        boolean alreadyConnected = googleApiClient.isConnected();
                        if(!alreadyConnected) {
                            connectionResult = googleApiClient.blockingConnect(60, TimeUnit.SECONDS);
                        }
                        if (alreadyConnected || (connectionResult != null && connectionResult.isSuccess())) {
                            // The payload is the conversation id as 8 big-endian bytes, decoded by
                            // bytesToLong.
                            byte[] conversationId = messageEvent.getData();
                            long id = bytesToLong(conversationId);
                            PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/conversation_history");
                            DataMap dataMap = putDataMapRequest.getDataMap();
                            dataMap.putLong("timestamp", System.currentTimeMillis());
                            dataMap.putLong("conversation_id", id);
                            // An unknown id sends nothing at all, not even an empty history.
                            ConversationItem conversationItem = ConversationRepository.getConversationItemForId(getApplicationContext(), id);
                            if (conversationItem != null) {
                                List<ConversationUserItem> gtAllPermanentConvUserItemsForConversation = ConversationUserItemRepository.getAllConvUserItemsForConversation(getApplicationContext(), conversationItem.getId());
                                // Null when the conversation has no participants; it is replaced
                                // by an empty map so the main user can still be added.
                                DataMap userItems = collectUserItems(gtAllPermanentConvUserItemsForConversation);
                                if (userItems == null) {
                                    userItems = new DataMap();
                                }

                                // The main user is added under its own id with the localized "you"
                                // name. If the main user is also among the participants, this
                                // entry replaces theirs because the key is the same.
                                if (mainUser != null) {
                                    DataMap userDataMap = new DataMap();
                                    userDataMap.putString("name", getString(R.string.you));
                                    if (!TextUtils.isEmpty(mainUser.getExtAvatarId()) && cache != null) {
                                        Bitmap avatarBitmap = cache.getBitmap(mainUser.getExtAvatarId() + PREVIEW);
                                        if (avatarBitmap != null) {
                                            Asset avatarAsset = createAssetFromBitmap(avatarBitmap);
                                            userDataMap.putAsset("avatar", avatarAsset);
                                        }
                                    }
                                    userItems.putDataMap(mainUser.getId() + "", userDataMap);
                                }

                                dataMap.putDataMap("users", userItems);
                                // Loads at most MESSAGES_LIMIT messages without caching; the
                                // repository decides which messages and in what order.
                                LazyList<MessageItem> allUnCachedWithLimit = MessageItemRepository.getAllMessagesForConversationsLazyListUnCachedWithLimit(getApplicationContext(),
                                        conversationItem.getId(), MESSAGES_LIMIT);
                                if (allUnCachedWithLimit != null) {
                                    DataMap dataMapForMessages = collectMessages(allUnCachedWithLimit);
                                    // Left out when there are no messages, so the history then has
                                    // no "messages" key.
                                    if (dataMapForMessages != null) {
                                        dataMap.putDataMap("messages", dataMapForMessages);
                                    }
                                }
                                PutDataRequest request = putDataMapRequest.asPutDataRequest();
                                request.setUrgent();
                                DataApi.DataItemResult result = Wearable.DataApi.putDataItem(googleApiClient, request).await();
                                if (!result.getStatus().isSuccess()) {
                                    ButtonLogger.error(String.format("Error sending data using DataApi (error code = %d)", result.getStatus().getStatusCode()));
                                }
                            }
                        } else {
                            ButtonLogger.info("NOT CONNECTED");
                        }
                    }
                });
            }
        }
    }

    /**
     * Decodes a big-endian long and requires exactly 8 bytes: put throws BufferOverflowException
     * for more and getLong throws BufferUnderflowException for fewer. For example,
     * {0,0,0,0,0,0,0,42} gives 42.
     */
    public long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * Builds one entry per message, keyed by message id, holding the sender id, the list position
     * and a display text. Returns null for a null or empty list so the caller can leave out the
     * key.
     */
    private DataMap collectMessages(LazyList<MessageItem> allUnCachedWithLimit) {
        DataMap retval = null;
        if (allUnCachedWithLimit != null && allUnCachedWithLimit.size() != 0) {
            retval = new DataMap();
            int i = 0;
            for (MessageItem messageItem : allUnCachedWithLimit) {
                DataMap messageDataMap = new DataMap();
                messageDataMap.putLong("id", messageItem.getId());
                messageDataMap.putLong("user_id", messageItem.getSenderUserId());
                messageDataMap.putInt("index", i);
                String text = null;
                // A null type leaves text null. Type 3 and any other unlisted type give an empty
                // string. Only text messages carry their real content; the other known types show
                // a localized label.
                if (messageItem.getType() != null) {
                    switch (messageItem.getType()) {
                        //текстовое сообщение
                        case 0:
                            text = messageItem.getText();
                            if(text == null) {
                                text = "";
                            }
                            break;
                        //фотография
                        case 1:
                            text = getString(R.string.image);
                            break;
                        //видеозапись
                        case 2:
                            text = getString(R.string.video);
                            break;
                        //поделились пользователями
                        case 4:
                            text = getString(R.string.shared_users);
                            break;
                        //звонок
                        case 5:
                            text =  getString(R.string.call);
                            break;
                        //создание чата
                        case 6:
                            text =  getString(R.string.chat_created);
                            break;
                        //добавление пользователей в чат
                        case 7:
                            text =  getString(R.string.added_to_chat);
                            break;
                        //выход из чата
                        case 8:
                            text =  getString(R.string.leaved_chat);
                            break;
                        default:
                            text = "";
                    }
                }
                messageDataMap.putString("text", text);
                retval.putDataMap(messageItem.getId() + "", messageDataMap);
                i++;
            }
        }
        return retval;
    }

    /**
     * Maps each participant's user id to their composed name and, when one is cached, their avatar
     * preview. Participants without a user record are skipped, and a null or empty list gives
     * null.
     */
    private DataMap collectUserItems(List<ConversationUserItem> gtAllPermanentConvUserItemsForConversation) {
        DataMap retval = null;
        if (gtAllPermanentConvUserItemsForConversation != null && gtAllPermanentConvUserItemsForConversation.size() != 0) {
            retval = new DataMap();
            for (ConversationUserItem conversationUserItem : gtAllPermanentConvUserItemsForConversation) {
                DataMap userDataMap = new DataMap();
                UserItem userItem = conversationUserItem.getUserItem();
                if (userItem != null) {
                    // unknown is passed as the fallback name.
                    userDataMap.putString("name", ButtonTextUtils.composeUserName(userItem, unknown));
                    if (!TextUtils.isEmpty(userItem.getExtAvatarId()) && cache != null) {
                        Bitmap avatarBitmap = cache.getBitmap(userItem.getExtAvatarId() + PREVIEW);
                        if (avatarBitmap != null) {
                            Asset avatarAsset = createAssetFromBitmap(avatarBitmap);
                            userDataMap.putAsset("avatar", avatarAsset);
                        }
                    }
                    retval.putDataMap(userItem.getId() + "", userDataMap);
                }
            }
        }
        return retval;
    }

    /**
     * Builds the preview line from the conversation's last message. The prefix is the "you" label
     * for the main user, or the sender's first name when the sender is a participant; otherwise
     * there is no prefix. Only type 0 messages add their text, so a photo sent by the main user
     * yields the you label followed by ": ". With no last message or no main user the result is
     * empty.
     */
    private String compositeConversationText(ConversationItem conversationItem) {
        MessageItem lastMessageItem = conversationItem.getMessageItem();
        StringBuilder retval = new StringBuilder();
        String you = youString;
        if (lastMessageItem != null && mainUser != null) {
            // -1 stands for a missing sender id, which the lookup below skips.
            long senderId = -1;
            if (lastMessageItem.getSenderUserId() != null) {
                senderId = lastMessageItem.getSenderUserId();
            }
            UserItem wodUserItem = null;
            List<ConversationUserItem> conversationUserItems = ConversationUserItemRepository.getAllConvUserItemsForConversation(getApplicationContext(), conversationItem.getId());
            if (senderId > -1 && senderId != mainUser.getId()) {
                if (conversationUserItems != null) {
                    for (ConversationUserItem conversationUserItem : conversationUserItems) {
                        // getUserId is unboxed and compared by value with the primitive senderId.
                        if (conversationUserItem.getUserId() != null && conversationUserItem.getUserId() == senderId) {
                            // The user is fetched from the repository by id rather than taken from
                            // the participant entry.
                            wodUserItem = UserItemRepository.getUserItemForId(getApplicationContext(), senderId);
                        }
                    }
                }
            }

            if ((wodUserItem != null) || (senderId == mainUser.getId())) {
                // Reaching here with wodUserItem null means the sender is the main user.
                if (wodUserItem == null) {
                    retval.append(you);
                } else {
                    String firstName = wodUserItem.getFirstName();
                    if (firstName != null) {
                        retval.append(firstName);
                    } else {
                        retval.append(unknown);
                    }
                }
                retval.append(": ");
            }

            if ((lastMessageItem.getType() != null) && (lastMessageItem.getType() == 0)) {
                retval.append(lastMessageItem.getText() == null ? "" : lastMessageItem.getText());
            }
        }
        return retval.toString();
    }

    /**
     * Uses the conversation's own avatar id. When that is empty and the conversation has exactly
     * one participant, it uses that participant's avatar id instead. Returns null unless the
     * preview bitmap is in the cache, so a conversation without its own avatar and with several
     * participants gets no avatar.
     */
    private Asset getAvatarForConversation(ConversationItem item) {
        String avatar = item.getExtAvatarId();
        Bitmap bitmap = null;
        if(TextUtils.isEmpty(avatar)) {
            List<ConversationUserItem> conversationUserItems = ConversationUserItemRepository.getAllConvUserItemsForConversation(getApplicationContext(), item.getId());
            String userExtAvatarId = null;
            if(conversationUserItems!=null && conversationUserItems.size() == 1) {
                ConversationUserItem conversationUserItem = conversationUserItems.get(0);
                if(conversationUserItem != null) {
                    UserItem userItem = conversationUserItem.getUserItem();
                    userExtAvatarId = userItem != null ? userItem.getExtAvatarId() : null;
                }
            }
            if(!TextUtils.isEmpty(userExtAvatarId) && cache!=null) {
                bitmap = cache.getBitmap(userExtAvatarId + PREVIEW);
            }
        } else {
            if(cache!=null) {
                bitmap = cache.getBitmap(avatar + PREVIEW);
            }
        }
        if(bitmap == null) {
            return null;
        } else {
            return createAssetFromBitmap(bitmap);
        }
    }

    /**
     * A stored name is returned with isGroup false, whatever the participant count. Otherwise the
     * name is built from the participants: none gives the empty-conversation label, one gives
     * "First Last", and more give first names joined by commas, e.g. Ann and Bob give "Ann,Bob".
     * Missing names become the unknown label, and null entries or null user records become a
     * single space. isGroup is true from two participants on.
     */
    private  Pair<String,Boolean> compositeConversationName(ConversationItem conversationItem) {
        String name = conversationItem.getName();
        if(!TextUtils.isEmpty(name)) {
            return new Pair<>(name, false);
        } else {
            boolean isGroup = false;
            List<ConversationUserItem> conversationUserItems = ConversationUserItemRepository.getAllConvUserItemsForConversation(getApplicationContext(),
                    conversationItem.getId());
            if(conversationUserItems != null) {
                int convUserItems = conversationUserItems.size();
                if (convUserItems < 2) {
                    isGroup = false;
                } else {
                    isGroup = true;
                }
                if (convUserItems  == 0) {
                    name = emptyConversation;
                } else {
                    String[] array = new String[conversationUserItems.size()];
                    for (int i = 0; i < array.length; i++) {
                        ConversationUserItem conversationUserItem = conversationUserItems.get(i);
                        if (conversationUserItem != null) {
                            UserItem userItem = conversationUserItem.getUserItem();
                            if (userItem != null) {
                                // A single participant gets first and last name; with several,
                                // only first names are used.
                                if (convUserItems  == 1) {
                                    String firstNames = userItem.getFirstName();
                                    String lastNames = userItem.getLastName();
                                    StringBuilder sbUser = new StringBuilder();
                                    sbUser.append("")
                                            .append(TextUtils.isEmpty(firstNames) ? "" : firstNames+" ")
                                            .append(lastNames == null ? "" : lastNames);
                                    array[i] = sbUser.toString();
                                } else {
                                    array[i] = userItem.getFirstName();
                                }
                                if (TextUtils.isEmpty(array[i])) {
                                    array[i] = unknown;
                                }
                            } else {
                                array[i] = " ";
                            }
                        } else {
                            array[i] = " ";
                        }
                    }
                    name = TextUtils.join(",", array);
                }
            } else {
                // A null participant list is handled like an empty one, with isGroup false.
                name = emptyConversation;
            }
            return new Pair<>(name, isGroup);
        }
    }

    /**
     * Client with only the Wearable API, returned unconnected.
     */
    private GoogleApiClient getGoogleApiClient(Context context) {
        return new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }
}
