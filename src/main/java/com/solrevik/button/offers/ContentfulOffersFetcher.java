/*
 * Pulls offer channels, per-channel offers, daily offers, a single "mgm" offer and dynamic promos
 * from a REST API through Retrofit, parses the raw JSON bodies with Jackson and writes the results
 * into the local database inside DbThread transactions. The singleton must be set up with init
 * before getInstance will return it; init builds the HTTP client and starts a fetch whenever the
 * first subscription line changes. A full fetch chains fetchChannels, fetchLastOffers and
 * fetchDailyOffers, and the shared busy and pending flags plus a 30-second watchdog keep fetches
 * from overlapping while replaying a request that arrived meanwhile. Every request first obtains
 * an access token through runOnFreshToken and sends it as a bearer header. Fetch timestamps kept
 * in shared preferences decide when the mgm offer and the channel data count as stale.
 */
package com.solrevik.button.offers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.solrevik.button.db.DatabaseManager;
import com.solrevik.button.db.DbThread;
import com.solrevik.button.db.model.ContentOfferItem;
import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.OfferChannelItem;
import com.solrevik.button.db.model.Merchant;
import com.solrevik.button.db.model.dao.OfferInsertionAudioItemDao;
import com.solrevik.button.db.model.query.ContentOfferStore;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.InternalContactHelper;
import com.solrevik.button.db.model.query.OfferChannelItemStore;
import com.solrevik.button.events.conversation.Spare;
import com.solrevik.button.events.conversation.Stub;
import com.solrevik.button.events.Heartbeat;
import com.solrevik.button.events.Sentinel;
import com.solrevik.button.events.chat.SequenceNumber;
import com.solrevik.button.prefs.PrefUtils;
import com.solrevik.button.stories.common.DefaultObserver;
import com.solrevik.button.utils.Threads;
import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.solvarel.common.Strings;
import com.solvarel.common.android.ext.ContextKt;
import com.solvarel.di.AppComponent;
import com.solvarel.di.VeonDagger;
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig;
import com.solvarel.veon.common.lines.model.SubscriptionLine;
import com.jaldatro.common.log.Logger;
import com.jaldatro.common.rx.subscribers.ObservableAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ContentfulOffersFetcher {
    /**
     * Parses timestamps whose zone is a numeric offset matched by the Z pattern letter, without
     * milliseconds; valid_date tries it first and updated dates fall back to it. The instance is
     * static and shared by every caller.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    /**
     * The trailing Z is quoted, so it is matched as literal text and the time is read in the
     * formatter's default time zone rather than taken from the string.
     */
    private static final SimpleDateFormat millisDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    /**
     * Created eagerly, but every field besides the finals stays unset until init runs.
     */
    private static final ContentfulOffersFetcher instance = new ContentfulOffersFetcher();

    /**
     * The MappingJsonFactory lets parsers created from this mapper read values as trees, which
     * parseBody relies on.
     */
    private final ObjectMapper mapper = new ObjectMapper(new MappingJsonFactory());
    /**
     * Set only at the end of init's setup; getInstance refuses to return the instance until it is
     * true.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Context context;
    private ContentfulApi api;
    private SharedPreferences prefs;
    /**
     * Id of the first subscription line, written by the lines observer in init and read by the
     * header interceptor on every request.
     */
    private String lineId;
    /**
     * Cached by getSdkId after the first read, so later changes to the SDK_ID preference are not
     * seen.
     */
    private String sdkId;
    /**
     * busy is true while a fetch chain, a subscribe call or an mgm fetch is in flight; pending
     * records that fetch() was refused, and onFetchComplete replays it once, so several refused
     * calls collapse into one replay.
     */
    private volatile boolean busy, pending;
    /**
     * Loaded from the database during init and replaced by fetchMgmOffer; in mgm mode parseOffer
     * updates this object instead of looking the offer up by its remote id.
     */
    private volatile ContentOfferItem mgmOffer;
    /**
     * Read once from remote config in init; when false, fetch never starts a chain and
     * onFetchComplete posts no Sentinel.
     */
    private boolean enabled;

    /**
     * fetch posts this with a 30-second delay and onFetchComplete removes it; if the chain never
     * reports back, it forces a failed completion so busy is cleared and any pending fetch still
     * runs.
     */
    private final Runnable watchDogRunnable = () -> {
        Logger.warn("watchDogRunnable");
        onFetchComplete(false, 1);
    };

    /**
     * For example, token abc becomes "Bearer abc".
     */
    private static String bearer(CharSequence token) {
        return String.format("Bearer %s", token);
    }

    /**
     * Throws IllegalStateException until init has finished its setup.
     */
    public static ContentfulOffersFetcher getInstance() {
        if (!instance.initialized.get()) {
            throw new IllegalStateException("ContentfulOffersFetcher not inited");
        }
        return instance;
    }

    private ContentfulOffersFetcher() {

    }

    /**
     * Synchronized and guarded by the flag, so only the first call does any work. The application
     * context is stored so the singleton never holds on to the context passed in.
     */
    public static synchronized void init(Context context) {
        if (!instance.initialized.get()) {
            instance.context = Preconditions.checkNotNull(context, "context").getApplicationContext();
            instance.prefs = PrefUtils.getPreferences(instance.context);

            // These values are read only here, so remote config changes made after init have no
            // effect on this instance.
            instance.enabled = VeonRemoteConfig.INSTANCE.isContentfulOffersEnabled();
            String offersUrl = VeonRemoteConfig.INSTANCE.getContentfulOffersUrl();
            String mgmUrl = VeonRemoteConfig.INSTANCE.getMgmUrl();
            Logger.debug("offersUrl: %s", offersUrl);
            Logger.debug("mgmUrl: %s", mgmUrl);

            // The scalars converter comes first, so the Call<String> endpoints get the raw body
            // text that parseBody then parses; Gson only handles types the scalars converter
            // declines.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                    .baseUrl(offersUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

            // Runs on every request and reads the instance fields at that moment, so a later
            // lineId change applies to the next call. accept-language always carries the app
            // locale's language; line-id falls back to the ONBOARDING_PHONE_NUMBER preference and
            // is left out when both are null.
            Interceptor headerInterceptor = chain -> {
                Request request = chain.request();
                String lineId = instance.lineId != null ? instance.lineId : instance.prefs.getString("ONBOARDING_PHONE_NUMBER", null);
                Logger.debug("lineId: %s, %s", instance.lineId, lineId);
                Request.Builder requestBuilder = request.newBuilder().header("accept-language", ContextKt.getLocale(instance.context).getLanguage());
                if (lineId != null) {
                    requestBuilder.header("line-id", lineId);
                }
                return chain.proceed(requestBuilder.build());
            };

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(headerInterceptor);

            retrofitBuilder.client(clientBuilder.build());

            Retrofit retrofit = retrofitBuilder.build();
            instance.api = retrofit.create(ContentfulApi.class);

            // Loads the newest stored offer for the "mgm" token on the io scheduler; this is
            // asynchronous, so getMgmOffer can still return null right after init returns.
            Observable.fromCallable(() -> ContentOfferStore.getLatestByToken(instance.context, "mgm"))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DefaultObserver() {
                        @Override
                        public void onNext(Object obj) {
                            handleMgmOffer((ContentOfferItem) obj);
                        }

                        public void handleMgmOffer(ContentOfferItem offer) {
                            Logger.debug("mgmOffer: %s", offer);
                            instance.mgmOffer = offer;
                        }
                    });

            // From here on getInstance succeeds, while the line subscription below is still
            // resolving in the background.
            instance.initialized.set(true);

            // Once a token is available, observes the subscription lines and starts a fetch
            // whenever the first line's id changes.
            instance.runOnFreshToken((token) -> VeonDagger.getInstance(instance.context).get2(AppComponent.class)
                    .linesProvider().observeLines()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DefaultObserver() {
                        @Override
                        public void onNext(Object obj) {
                            handleLines((List) obj);
                        }

                        public void handleLines(List<SubscriptionLine> lines) {
                            // Only the first line counts. For example, an empty list while lineId
                            // is already null changes nothing, and a list whose first id is A
                            // while lineId is null stores A and calls fetch.
                            String lineId = lines.isEmpty() ? null : lines.get(0).getId();
                            Logger.debug("Lines: %s, %s -> %s", lines, instance.lineId, lineId);
                            if (!Nullables.isEqual(lineId, instance.lineId)) {
                                instance.lineId = lineId;

                                instance.fetch();
                            }
                        }
                    }));
        }
    }

    /**
     * Reads the SDK_ID preference once and falls back to the client id. The argument is evaluated
     * eagerly, so getClientId runs even when the preference exists.
     */
    private String getSdkId() {
        if (sdkId == null) {
            sdkId = prefs.getString("SDK_ID", getClientId());
        }
        return sdkId;
    }

    /**
     * Package-private; takes the id from the identity manager in the dependency graph on every
     * call.
     */
    String getClientId() {
        AppComponent appComponent = VeonDagger.getInstance(context).get2(AppComponent.class);

        return appComponent.identityManager().getIdentity().getVeonId();
    }

    /**
     * Calls the subscribe or unsubscribe endpoint with the channel's title and code. On a 200
     * response it updates the channel and its conversation in one transaction, refreshes the last
     * offers when subscribing and reports the channel id. Any other status, or a network failure,
     * reports onEmpty and ends the busy state.
     */
    public void subscribe(OfferChannelItem channel, OffersListener listener, boolean subscribe) {
        Logger.debug("subscribe: %s, %b", channel, subscribe);
        // No watchdog is armed here, so only the callbacks below clear busy; until then fetch is
        // turned into a pending request and fetchMgmOffer returns at once.
        busy = true;
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, takes the failure path.
                if (response.code() != 200) {
                    Logger.debug("subscribe: fail: %d, %s, %s", response.code(), channel, response);
                    listener.onEmpty();
                    onFetchComplete(false, 1);
                } else {
                    Logger.debug("subscribe: ok: %s, %s", channel, response);
                    DbThread.runInTransaction(context, () -> {
                        channel.setType(subscribe ? 10 : 20);
                        OfferChannelItemStore.updateOfferChannelItem(context, channel);

                        ConversationItem conversation = channel.getOffer();
                        conversation.setType(subscribe ? 7 : 5);
                        conversation.setState(conversation.getType()); // the Chats tab's channel rows filter on it
                        ConversationStore.updateConversation(context, conversation);

                        Logger.debug("subscribe: %b, %s, %s", subscribe, channel, conversation);
                        if (subscribe) {
                            // fetchLastOffers runs its own chain, which ends in onFetchComplete
                            // unless fetchDailyOffers decides the daily data is still fresh.
                            fetchLastOffers();
                        }
                        listener.onSuccess(channel.getId());
                    });
                    // The Chats tab's refresh (Sentinel) is posted behind the transaction, so it reads the saved write.
                    DbThread.post(() -> onFetchComplete(false, 1));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug("subscribe: fail: %s", channel);
                listener.onEmpty();
                onFetchComplete(false, 1);
            }
        };

        runOnFreshToken((token) -> {
            String title = OfferUtils.getTitle(channel);

            if (subscribe) {
                api.subscribe(bearer(token), title, channel.getCode(), getSdkId()).enqueue(callback);
            } else {
                api.unsubscribe(bearer(token), title, channel.getCode(), getSdkId()).enqueue(callback);
            }
        });
    }

    /**
     * Cancels the watchdog, clears busy, replays one pending fetch, stamps the success time and
     * tells listeners to refresh. Callers pass type 0 for the mgm fetch and 1 for the channel
     * chain, and they decide what counts as ok.
     */
    private void onFetchComplete(boolean ok, int type) {
        Logger.debug("fetchComplete: success=%b, type=%d, pending=%b", ok, type, pending);

        Threads.backgroundHandler.removeCallbacks(watchDogRunnable);

        // busy must be cleared before the pending check; otherwise the replayed fetch() would only
        // set pending again.
        busy = false;

        if (pending) {
            pending = false;
            fetch();
        }

        // Type 0 writes OFFERS_MGM_FETCH_TS and any other type writes OFFERS_CONT_FETCH_TS, which
        // isFetchRequired reads back. Nothing is stamped when ok is false.
        if (ok) {
            PrefUtils.getPreferences(context).edit().putLong(type == 0
                    ? "OFFERS_MGM_FETCH_TS" : "OFFERS_CONT_FETCH_TS", System.currentTimeMillis()).apply();
        }
        if (enabled) {
            EventBus.getDefault().post(new Sentinel());
        }
    }

    /**
     * Second link of the chain: it stores the newest offer of each channel and then asks for the
     * chat-index daily offers. A network failure ends the chain but passes ok=true, so the channel
     * timestamp is still stamped.
     */
    private void fetchLastOffers() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.debug("fetchLastOffers: has resp=%b", response.body() != null);
                DbThread.runInTransaction(context, () -> {
                    processLastOffers(response);

                    // Called inside the transaction, but the request is only enqueued, so its
                    // response is handled after this transaction ends.
                    fetchDailyOffers(true, false);
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                onFetchComplete(true, 1);
            }
        };

        runOnFreshToken((token) -> {
            String clientId = getClientId();
            Logger.debug("fetchLastOffers: %s, %s", getSdkId(), clientId);
            api.getLastOffers(bearer(token), getSdkId(), clientId).enqueue(callback);
        });
    }

    /**
     * Expects a top-level array. Each element is matched to a stored channel through
     * fields.channel_id.sys.id, and elements whose channel is not stored are skipped. All offers
     * in one response share the same timestamp.
     */
    private void processLastOffers(Response<String> response) {
        JsonNode root = parseBody(response);

        if (root == null || !root.isArray()) {
            Logger.warn("processLastOffers: bad resp: %s", response);
            return;
        }

        int size = root.size();
        Logger.debug("processLastOffers: %d", size);
        if (size == 0) {
            Logger.debug("processLastOffers: empty: %s", root);
        }

        long timestamp = System.currentTimeMillis();

        for (int i = 0; i < size; i++) {
            JsonNode node = root.get(i);
            OfferChannelItem channel = findChannel(node);
            if (channel != null) {
                ConversationItem conversation = channel.getOffer();
                parseOffer(node, channel, conversation, true, -1, -1, timestamp, null);

                // A channel of type 20 that has a last offer is switched to type 10 and saved.
                if (Nullables.isIntEqualTo(channel.getType(), 20)) {
                    channel.setType(10);
                    OfferChannelItemStore.updateOfferChannelItem(context, channel);
                }
            }
        }
    }

    /**
     * With chatIndex true this is the last link of the chain and fetches the list for the chat
     * index. With chatIndex false it fetches the full list for the details screen, then schedules
     * a forced chat-index fetch.
     */
    private void fetchDailyOffers(final boolean chatIndex, boolean force) {
        Logger.debug("fetchDailyOffers: forChatIndex=%b, force=%b", chatIndex, force);

        // Only non-forced chat-index calls respect the window. For example, with force false, a
        // channel stamp 10 s old and offers_timeout at 60 s, the method returns here without
        // calling onFetchComplete.
        boolean tooEarly = !force && chatIndex && !isFetchRequired(1);
        if (tooEarly) {
            Logger.debug("Not fetching daily offers - within Timestamp Control Window");
            return;
        }
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.debug("fetchDailyOffers: resp valid: %b", response.body() != null);
                DbThread.runInTransaction(context, () -> {
                    processDailyOffers(response, chatIndex);
                    if (chatIndex) {
                        onFetchComplete(true, 1);
                    } else {
                        EventBus.getDefault().post(new Sentinel());
                        // The forced call runs one second later and skips the time window, so the
                        // chat-index positions are rebuilt right after the details list is
                        // written.
                        Threads.backgroundHandler.postDelayed(() -> fetchDailyOffers(true, true), 1000);
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                // The details-mode path never set busy, so a failure there leaves the fetch state
                // alone.
                if (chatIndex) {
                    onFetchComplete(false, 1);
                }
            }
        };

        runOnFreshToken((token) -> {
            String clientId = getClientId();
            Logger.debug("fetchDailyOffers: %b, %s, %s", chatIndex, getSdkId(), clientId);
            if (chatIndex) {
                api.getDaily(bearer(token), getSdkId(), clientId).enqueue(callback);
            } else {
                api.getDailyWithLimit(bearer(token), getSdkId(), clientId, -1).enqueue(callback);
            }
        });
    }

    /**
     * Expects an object holding an items array. Stored positions for the chosen mode are reset
     * first, then each item is parsed into the daily conversation.
     */
    private void processDailyOffers(Response<String> response, boolean chatIndex) {
        JsonNode node = parseBody(response);

        if (node == null || !node.isObject()) {
            Logger.warn("processDailyOffers: bad resp: %s", response);
            return;
        }

        node = node.get("items");

        if (node == null || !node.isArray()) {
            Logger.warn("processDailyOffers: bad items: %s", response);
            return;
        }

        ArrayNode array = (ArrayNode) node;
        int size = array.size();

        Logger.warn("processDailyOffers: forChatIndex=%b, size=%d", chatIndex, size);

        ContentOfferStore.resetOffers(context, chatIndex);

        // May be null; parseOffer accepts a null conversation, so the offers are still saved
        // before the null check below returns.
        ConversationItem conversation = ConversationStore.getDailyChannel(context);

        for (int i = 0; i < size; i++) {
            // Chat-index mode sets the chat position to the index and leaves the details position
            // at -1. Details mode pushes the chat position to Integer.MAX_VALUE and sets the
            // details position; the third item, for example, gets MAX_VALUE and 2. MAX_VALUE,
            // unlike MIN_VALUE, is not read as mgm mode.
            int chatIndexPosition = chatIndex ? i : Integer.MAX_VALUE;
            int detailsPosition = chatIndex ? -1 : i;
            parseOffer(array.get(i), null, conversation, false, chatIndexPosition, detailsPosition, -1, null);
        }

        if (conversation == null) {
            Logger.warn("processDailyOffers: no conversation");
            return;
        }
        // The sort index is cleared and the unread count is recomputed over all stored offers, not
        // just this batch.
        conversation.setSortIndex(null);
        conversation.setUnreadCount(ContentOfferStore.countUnreadAll(context));
        ConversationStore.updateConversation(context, conversation);

        OfferChannelItem group = conversation.getGroup();
        // The group's expiresAt is stamped only after a details fetch; fetchOffersForChannel reads
        // that stamp to decide whether to fetch again.
        if (group != null && !chatIndex) {
            group.setExpiresAt(System.currentTimeMillis());
            OfferChannelItemStore.updateOfferChannelItem(context, group);
        }
    }

    /**
     * First link of the chain: it stores the channel list and then, inside the same transaction,
     * enqueues fetchLastOffers. A failure ends the chain with ok=true.
     */
    private void fetchChannels() {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DbThread.runInTransaction(context, () -> {
                    processChannels(response);

                    fetchLastOffers();
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                onFetchComplete(true, 1);
            }
        };

        runOnFreshToken((token) -> {
            String clientId = getClientId();
            Logger.debug("getChannels: %s, %s", getSdkId(), clientId);
            api.getChannels(bearer(token), getSdkId(), clientId).enqueue(callback);
        });
    }

    /**
     * Reads the mychannels set, parses and saves every item, then passes the received channel ids
     * to deleteOldChannels and refreshes the unread counts. If mychannels is absent, no channel is
     * marked as mine.
     */
    private void processChannels(Response<String> response) {
        JsonNode root = parseBody(response);

        if (root == null) {
            return;
        }

        Set<String> mine = parseMyChannels(root);
        Logger.debug("processChannels my: %s", mine);

        JsonNode items = root.get("items");
        if (items == null || !items.isArray()) {
            Logger.warn("parseChannels: wrong node: %s", root);
            return;
        }

        // Holds only channels that parseChannel accepted; skipped items are neither saved nor
        // listed here.
        List<Long> ids = new ArrayList<>();
        ArrayNode array = (ArrayNode) items;
        int size = array.size();
        List<OfferChannelItem> channels = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            OfferChannelItem channel = parseChannel(array.get(i), mine);
            if (channel != null) {
                channels.add(channel);

                ids.add(channel.getId());
            }
        }

        deleteOldChannels(ids);
        updatePositions(channels);
    }

    /**
     * Returns null when the root is not an object or mychannels is not an array. Each element's
     * text goes into the set, so duplicates collapse.
     */
    private static Set<String> parseMyChannels(JsonNode root) {
        if (root == null || !root.isObject()) {
            return null;
        }

        JsonNode myNode = root.get("mychannels");
        if (myNode == null || !myNode.isArray()) {
            return null;
        }

        ArrayNode array = (ArrayNode) myNode;

        int size = array.size();

        Logger.debug("getMyChannels: %d", size);

        Set<String> channels = new HashSet<>(size);

        for (int i = 0; i < size; i++) {
            myNode = array.get(i);
            channels.add(myNode.asText());
        }

        return channels;
    }

    /**
     * Accepts either a plain string or a map from locale to value, preferring en-US. For example
     * {"de-DE":"Hallo"} yields Hallo, while {"en-US":5} yields null because the value is not text.
     */
    private static String extractText(JsonNode node) {
        String text = null;
        if (node != null) {
            if (node.isTextual()) {
                text = node.asText();
            } else if (node.isObject()) {
                JsonNode localized = node.get("en-US");
                // fall back to the first locale
                if ((localized == null || localized.isMissingNode()) && node.size() > 0) {
                    localized = node.elements().next();
                }
                if (localized != null && localized.isTextual()) {
                    text = localized.asText();
                }
            }
        }
        return text;
    }

    /**
     * Same lookup as extractText but for booleans, defaulting to false. A string such as "true" is
     * not accepted.
     */
    private static boolean extractBoolean(JsonNode node) {
        boolean result = false;
        if (node != null) {
            if (node.isBoolean()) {
                result = node.asBoolean();
            } else if (node.isObject()) {
                JsonNode localized = node.get("en-US");
                // fall back to the first locale
                if ((localized == null || localized.isMissingNode()) && node.size() > 0) {
                    localized = node.elements().next();
                }
                if (localized != null && localized.isBoolean()) {
                    result = localized.asBoolean();
                }
            }
        }
        return result;
    }

    /**
     * Returns its argument unchanged, so getChannelId reads sys straight from the channel_id
     * object.
     */
    private static JsonNode asNode(JsonNode node) {
        return node;
    }

    /**
     * Synchronized, so the check and the setting of busy happen together. A chain starts only when
     * nothing is busy, init has run and the feature is enabled; any refused call just sets
     * pending.
     */
    public synchronized void fetch() {
        Logger.debug("fetch: busy=%b, pending=%b, enabled=%b, context=%b", busy, pending, enabled, context != null);

        if (!busy && context != null && enabled) {
            // Armed before the chain starts, for 30 * 1000 = 30000 ms.
            Threads.backgroundHandler.postDelayed(watchDogRunnable, 30 * 1000);

            busy = true;

            fetchChannels();
        } else {
            pending = true;
        }
    }

    public ContentOfferItem getMgmOffer() {
        return mgmOffer;
    }

    /**
     * Returns without calling the listener when busy is set. No watchdog is armed, so only these
     * callbacks clear busy.
     */
    public void fetchMgmOffer(OffersListener listener) {
        Logger.debug("fetchMgmOffer: %b", busy);

        if (busy) {
            return;
        }

        busy = true;

        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.debug("fetchMgmOffer: %s", response);
                DbThread.runInTransaction(context, () -> {
                    JsonNode node = parseBody(response);

                    Logger.debug("fetchMgmOffer: hasPrev=%b, %s", mgmOffer != null, node);

                    // Kept so the old offer can be compared with the new one after parsing.
                    ContentOfferItem prevMgmOffer = mgmOffer;

                    if (node == null) {
                        mgmOffer = null;
                        Logger.debug("fetchMgmOffer: no node");
                        listener.onEmpty();
                    } else {
                        ConversationItem mgmChannel = ConversationStore.getOrCreateMgmChannel(context);
                        // Passing Integer.MIN_VALUE switches parseOffer into mgm mode: it updates
                        // the current mgmOffer object and marks the mgm conversation with one
                        // unread item while the offer's status is 0.
                        mgmOffer = parseOffer(node,
                                null, mgmChannel, true, Integer.MIN_VALUE, -1, -1, null);
                        if (mgmOffer != null) {
                            listener.onSuccess(mgmOffer.getId());
                        } else {
                            listener.onEmpty();
                        }
                    }

                    // When an old offer existed and there is now none, or its id differs, refresh
                    // is called on the old object; the mgm channels are deleted only when no offer
                    // remains.
                    if (prevMgmOffer != null && (mgmOffer == null
                            || Nullables.isLongNotEqualTo(prevMgmOffer.getId(), mgmOffer.getId()))) {
                        Logger.debug("delete old MGM: %s", prevMgmOffer);

                        prevMgmOffer.refresh();

                        if (mgmOffer == null) {
                            ConversationStore.deleteMgmChannels(context);
                        }
                    }

                    EventBus.getDefault().post(new Heartbeat());

                    // Type 0 stamps OFFERS_MGM_FETCH_TS. The failure path also passes true, so a
                    // failed attempt also postpones the next mgm fetch.
                    onFetchComplete(true, 0);
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                onFetchComplete(true, 0);

                listener.onEmpty();
            }
        };

        runOnFreshToken((token) -> api.getMgmOffer(bearer(token), getSdkId(), "mgm", getClientId()).enqueue(callback));
    }

    /**
     * Skips while busy or before init; enabled is checked later by fetch. The mgm offer is
     * refreshed first when there is none or it is stale, and the channel data is checked
     * afterwards in either case.
     */
    public void fetchIfNeeded() {
        Logger.debug("fetchIfNeeded: %b, %b, %b", busy, enabled, context != null);

        if (busy || context == null) {
            return;
        }

        if (mgmOffer == null || isFetchRequired(0)) {
            // On a response, the listener runs before onFetchComplete, so fetchIfStale finds busy
            // still set and fetch only sets pending, which onFetchComplete then replays. On
            // failure, onFetchComplete runs first, so fetch starts directly.
            fetchMgmOffer(new OffersListener() {
                @Override
                public void onSuccess(long descriptor) {
                    fetchIfStale();
                }

                @Override
                public void onEmpty() {
                    fetchIfStale();
                }
            });
        } else {
            fetchIfStale();
        }
    }

    /**
     * Starts the channel chain only when the OFFERS_CONT_FETCH_TS window has passed or nothing has
     * been fetched yet.
     */
    private void fetchIfStale() {
        if (isFetchRequired(1)) {
            fetch();
        }
    }

    /**
     * Gives the ids of the channels just received to the store. Conversations are deleted only for
     * the ids that filterExistingIds returns, and a null or empty result skips that step.
     */
    private void deleteOldChannels(List<Long> ids) {
        List<Long> existing = OfferChannelItemStore.filterExistingIds(context, ids);

        Logger.debug("deleteOldChannels: %d", existing == null ? -1 : existing.size());
        if (existing != null && !existing.isEmpty()) {
            ConversationStore.deleteConversations(context, existing);
        }
        OfferChannelItemStore.deleteByIds(context, ids);

        ContentOfferStore.deleteByConversations(context, ids);
    }

    /**
     * Passes the channel's local id and the ids of offers kept from this response to the store.
     */
    private void deleteOldOffers(long channelId, List<Long> ids) {
        Logger.debug("deleteOldOffers: %d, %d", channelId, ids == null ? -1 : ids.size());
        ContentOfferStore.deleteByConversationAndIds(context, channelId, ids);
    }

    /**
     * Sets each channel conversation's unread count from the stored offers and saves it; no
     * position field is touched.
     */
    private void updatePositions(Collection<OfferChannelItem> channels) {
        for (OfferChannelItem channel : channels) {
            int unread = ContentOfferStore.countUnread(context, channel);
            ConversationItem conversation = channel.getOffer();
            conversation.setUnreadCount(unread);
            ConversationStore.updateConversation(context, conversation);
        }
    }

    /**
     * Needs an object with a text sys.id and a fields object with a non-empty country_code;
     * otherwise it returns null. Type starts as 10 for channels in mine and 20 for the rest, then
     * daily-dose channels become 0 and channels with is_follow false become 5, with daily dose
     * checked first. For example, a channel in mine with is_follow false ends as 5.
     */
    private OfferChannelItem parseChannel(JsonNode node, Set<String> mine) {
        Logger.debug("Channel: %s", node);
        if (node == null || !node.isObject()) {
            return null;
        }

        JsonNode sysNode = node.get("sys");
        if (sysNode == null || !sysNode.isObject()) {
            return null;
        }

        JsonNode idNode = sysNode.get("id");
        String id = idNode.isTextual() ? idNode.asText() : null;
        if (id == null) {
            return null;
        }

        OfferChannelItem channel = OfferChannelItemStore.findByStringId(context, id);
        Logger.debug("Channel ID: %s, %b", id, channel != null);
        // A channel not stored yet takes its code from the remote id; an existing row keeps its
        // code.
        if (channel == null) {
            channel = new OfferChannelItem();
            channel.setCode(id);
        }
        channel.setChannelId(id);

        boolean myChannel = mine != null && mine.contains(id);

        channel.setType(myChannel ? 10 : 20);

        JsonNode fields = node.get("fields");

        if (fields != null && fields.isObject()) {
            String countryCode = extractText(fields.get("country_code"));
            Logger.debug("countryCode: %s", countryCode);
            // Returning here means a new channel is never inserted and an existing row is not
            // saved, though its in-memory type and channel id were already changed.
            if (TextUtils.isEmpty(countryCode)) {
                return null;
            }
            channel.setName(countryCode);

            String title = extractText(fields.get("title"));
            Logger.debug("title: %s", title);

            // The title text is stored in the image URL field, icon_url in details and
            // header_logo_url in the label.
            channel.setImageUrl(title);

            boolean dailyDose = isDailyDose(fields);

            if (dailyDose) {
                Logger.debug("Daily: %s", node);
                channel.setType(0);
            } else if (isNotFollow(fields)) {
                Logger.debug("Following: %s", node);
                channel.setType(5);
            }

            String description = extractText(fields.get("description"));
            Logger.debug("description: %s", description);

            channel.setDescription(description);

            String details = extractText(fields.get("icon_url"));
            Logger.debug("icon_url: %s", details);

            channel.setDetails(details);

            String label = extractText(fields.get("header_logo_url"));
            Logger.debug("headerUrl: %s", label);

            channel.setLabel(label);

            // A null local id means the channel is new, so it is inserted; otherwise the stored
            // row is updated.
            if (channel.getId() == null) {
                OfferChannelItemStore.insertOfferChannelItem(context, channel);
            } else {
                OfferChannelItemStore.updateOfferChannelItem(context, channel);
            }
        } else {
            return null;
        }
        return channel;
    }

    /**
     * Accepts a plain or locale-mapped boolean and treats a missing value as false.
     */
    private static boolean isDailyDose(JsonNode fields) {
        return extractBoolean(fields.get("is_daily_dose"));
    }

    /**
     * Only a plain boolean false counts; a missing or locale-mapped value yields false.
     */
    private static boolean isNotFollow(JsonNode fields) {
        JsonNode followNode = fields.get("is_follow");
        return followNode != null && followNode.isBoolean() && !followNode.asBoolean();
    }

    /**
     * Fetches when expiresAt is null, when its age exceeds the offers_timeout window, or when it
     * lies in the future. For example, with a 60 s timeout, a stamp 10 s old skips the fetch and a
     * stamp 90 s old fetches again; with the default timeout of 0, any positive age fetches.
     */
    public void fetchOffersForChannel(OfferChannelItem channel) {
        Preconditions.checkNotNull(channel);

        Long expiresAt = channel.getExpiresAt();

        boolean fetch = expiresAt == null || isTimedOut(expiresAt) || expiresAt > System.currentTimeMillis();
        Logger.debug("fetchOffersForChanel: %b, %s, %s", fetch, expiresAt, channel);

        if (!fetch) {
            return;
        }

        // Type 0 marks the daily channel, which is fetched through the details-mode daily path.
        if (channel.getType() == 0) {
            fetchDailyOffers(false, false);
        } else {
            Callback<String> callback = new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DbThread.runInTransaction(context, () -> {
                        processOffers(response, channel);

                        channel.setExpiresAt(System.currentTimeMillis());
                        OfferChannelItemStore.updateOfferChannelItem(context, channel);
                        EventBus.getDefault().post(new Sentinel());
                    });
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The failure path sets the stamp only on the in-memory channel and does not
                    // write it to the store.
                    channel.setExpiresAt(System.currentTimeMillis());

                    Logger.debug(t);
                }
            };

            runOnFreshToken((token) -> api.getOffersForChannel(bearer(token),
                    getSdkId(), channel.getCode(), OfferUtils.getTitle(channel)).enqueue(callback));
        }
    }

    /**
     * Looks the offer up by its remote id and fetches only when it is absent. A successful fetch
     * posts Spare and Stub; an empty result does nothing.
     */
    public void fetchOfferIfMissing(String id) {
        ContentOfferItem existing = ContentOfferStore.findByStringId(context, id);
        if (existing == null) {
            fetchOffer(id, new OffersListener() {
                @Override
                public void onSuccess(long descriptor) {
                    EventBus.getDefault().post(new Spare());
                    EventBus.getDefault().post(new Stub());
                }

                @Override
                public void onEmpty() {

                }
            });
        }
    }

    /**
     * Resolves the offer's channel from fields.channel_id. When no local channel exists, the
     * remote channel id is passed on, so parseOffer stores it as the channel remote id and skips
     * its own lookup. The listener gets the offer's local id or onEmpty.
     */
    public void fetchOffer(String id, OffersListener listener) {
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.debug("fetchOffer: %s", response);
                DbThread.runInTransaction(context, () -> {
                    JsonNode node = parseBody(response);

                    if (node == null) {
                        Logger.debug("fetchOffer: no node: %s", id);
                        listener.onEmpty();
                        return;
                    }

                    String channelId = getChannelId(node);

                    OfferChannelItem channel = findChannelById(channelId);

                    ConversationItem conversation = channel == null ? null : channel.getOffer();

                    ContentOfferItem offer = parseOffer(node, channel, conversation, true, -1, -1, -1,
                            channel != null ? null : channelId);

                    Logger.debug("fetchOffer: %s, %s", offer, channel);
                    if (offer == null) {
                        Logger.debug("fetchOffer: no offer: %s", id);
                        listener.onEmpty();
                    } else {
                        listener.onSuccess(offer.getId());
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                listener.onEmpty();
            }
        };

        runOnFreshToken((token) -> api.getOffer(bearer(token), getSdkId(), id, getClientId()).enqueue(callback));
    }

    /**
     * Returns the first JSON value in the body and ignores any later ones. A null response, a null
     * or empty body, or a parse error (logged) all yield null.
     */
    private JsonNode parseBody(Response<String> response) {
        if (response != null && response.body() != null) {
            try {
                MappingIterator<JsonNode> parser = mapper.readValues(mapper.getFactory()
                        .createParser(response.body()), JsonNode.class);
                if (parser.hasNextValue()) {
                    return parser.nextValue();
                }
            } catch (IOException e) {
                Logger.debug(e);
            }
        }
        return null;
    }

    /**
     * Returns null when the node has no channel id or the id is not stored; both cases are logged.
     */
    private OfferChannelItem findChannel(JsonNode node) {
        String channelId = getChannelId(node);
        OfferChannelItem channel = null;
        if (channelId == null) {
            Logger.warn("findOfferChannelItem: no ID: %s", node);
        } else {
            channel = findChannelById(channelId);
        }
        return channel;
    }

    private OfferChannelItem findChannelById(String id) {
        OfferChannelItem channel = id == null ? null : OfferChannelItemStore.findByStringId(context, id);
        if (channel == null) {
            Logger.warn("channel not found: %s", id);
        }
        return channel;
    }

    /**
     * Follows fields.channel_id.sys.id, so channel_id must be a link object rather than text. For
     * example {"fields":{"channel_id":{"sys":{"id":"x"}}}} yields x; any missing step yields null.
     */
    private static String getChannelId(JsonNode node) {
        String channelId = null;
        if (node != null && node.isObject()) {
            JsonNode fields = node.get("fields");
            if (fields != null && fields.isObject()) {
                JsonNode channelIdNode = fields.get("channel_id");
                if (channelIdNode != null && channelIdNode.isObject()) {
                    JsonNode localizedNode = asNode(channelIdNode);
                    if (localizedNode != null && localizedNode.isObject()) {
                        JsonNode sysNode = localizedNode.get("sys");
                        if (sysNode != null && sysNode.isObject()) {
                            JsonNode idNode = sysNode.get("id");
                            if (idNode != null && idNode.isTextual()) {
                                channelId = idNode.asText();
                            }
                        } else {
                            Logger.debug("getChannelId: no sys");
                        }
                    } else {
                        Logger.debug("getChannelId: no localizedNode");
                    }
                } else {
                    Logger.debug("getChannelId: no channelId");
                }
            } else {
                Logger.debug("getChannelId: no fields");
            }
        } else {
            Logger.debug("getChannelId: bad node");
        }
        return channelId;
    }

    /**
     * Expects a top-level array. Each offer gets its array index as the details position, and
     * after the loop the conversation's unread count, type and state are updated and offers not in
     * this response go to deleteOldOffers.
     */
    private void processOffers(Response<String> response, OfferChannelItem channel) {
        JsonNode root = parseBody(response);

        if (root == null || !root.isArray()) {
            return;
        }

        ArrayNode array = (ArrayNode) root;
        int size = array.size();

        Logger.debug("processOffers: %d, %s", size, channel);

        List<Long> ids = new ArrayList<>();

        ConversationItem conversation = channel.getOffer();
        // Cleared first so that parseOffer, which only moves the date forward, ends with the
        // newest updatedAt of this batch.
        conversation.setLastMessageDate(null);

        for (int i = 0; i < size; i++) {
            ContentOfferItem offer = parseOffer(array.get(i), channel, conversation, false, -1, i, -1, null);
            if (offer != null) {
                ids.add(offer.getId());
            }
        }
        int unread = ContentOfferStore.countUnreadByConversation(context, channel.getId());
        conversation.setUnreadCount(unread);
        conversation.setType(OfferChannelItemStore.toChannelType(channel.getType()));
        // State mirrors type, as in the subscribe path.
        conversation.setState(conversation.getType());

        ConversationStore.updateConversation(context, conversation);

        deleteOldOffers(channel.getId(), ids);
    }

    /**
     * Turns one offer entry into a stored row, inserting or updating it, and returns null when
     * sys.id or fields is missing. save controls whether the conversation is written here. A chat
     * position of Integer.MIN_VALUE selects mgm mode, -1 for a position or the timestamp leaves
     * that field unchanged, and a non-null channelId is stored as the remote channel id.
     */
    private ContentOfferItem parseOffer(
            JsonNode offerNode,
            OfferChannelItem channel,
            ConversationItem conversation,
            boolean save,
            int chatIndexPosition,
            int detailsPosition,
            long timestamp,
            String channelId) {
        Logger.debug("processOffer: %s", offerNode);
        if (offerNode == null || !offerNode.isObject()) {
            return null;
        }

        JsonNode sysNode;
        sysNode = offerNode.get("sys");
        if (sysNode == null || !sysNode.isObject()) {
            return null;
        }

        JsonNode idNode = sysNode.get("id");
        String id = idNode.isTextual() ? idNode.asText() : null;
        if (id == null) {
            return null;
        }

        JsonNode node = offerNode.get("fields");
        if (node == null || !node.isObject()) {
            return null;
        }

        boolean mgm = chatIndexPosition == Integer.MIN_VALUE;

        // In mgm mode the current mgmOffer row is updated whatever its remote id is; a brand-new
        // offer starts with status 0.
        ContentOfferItem offer = mgm ? mgmOffer : ContentOfferStore.findByStringId(context, id);

        Logger.debug("processOffer: %s", offer);
        if (offer == null) {
            offer = new ContentOfferItem();
            offer.setRemoteId(id);
            offer.setStatus(0);
        }

        // The channel is looked up from the offer's own channel_id only when the caller gave none,
        // it is not mgm mode and no remote channel id was passed.
        if (channel == null && !mgm && channelId == null) {
            channel = findChannel(offerNode);
        }

        if (channel != null) {
            offer.setChannelId(channel.getId());
        }

        offer.setLargeImageUrl(extractText(node.get("large_image_url")));
        offer.setMediumImageUrl(extractText(node.get("medium_image_url")));
        offer.setDescription(extractText(node.get("description")));
        offer.setSmallImageUrl(extractText(node.get("small_image_url")));
        offer.setSubtitle(extractText(node.get("subtitle")));
        offer.setTitle(extractText(node.get("title")));
        offer.setTermsConditions(extractText(node.get("terms_conditions")));
        String redeemCode = extractText(node.get("redeem_code"));
        // Existing non-empty redeem code and URL are kept, so values set by processDynamicPromo
        // survive later refreshes.
        if (Strings.isEmpty(offer.getRedeemCode())) {
            offer.setRedeemCode(redeemCode);
        }
        offer.setRedeemTitle(extractText(node.get("redeem_title")));
        String redeemUrl = extractText(node.get("redeem_url"));
        if (Strings.isEmpty(offer.getRedeemUrl())) {
            offer.setRedeemUrl(redeemUrl);
        }
        // valid_date is tried first without milliseconds and then with them.
        offer.setValidDate(parseDate(extractText(node.get("valid_date")), true, true));

        // If the remote update is newer than the stored date and the status is 1, the status is
        // reset to 0. For example, a stored offer with status 1 that comes back with a later
        // updatedAt drops to 0.
        Date updatedAt = parseUpdatedDate(sysNode);
        Date createdAt = offer.getUpdatedDate();
        if (updatedAt != null && createdAt != null && updatedAt.after(createdAt)
                && Nullables.isIntEqualTo(offer.getStatus(), 1)) {
            offer.setStatus(0);
        }

        // Without a remote date the stored date is kept, and a new offer falls back to the current
        // time, so updatedDate is never left null.
        if (updatedAt == null) {
            updatedAt = offer.getUpdatedDate();
            Logger.debug("processOffer: no date, use prev: %s", updatedAt);
            if (updatedAt == null) {
                Logger.debug("processOffer: no date, use current");
                updatedAt = new Date();
            }
        }

        offer.setUpdatedDate(updatedAt);
        offer.setVideoUrl(extractText(node.get("video_url")));
        offer.setButtonText(extractText(node.get("button_text")));
        offer.setText(extractText(node.get("text")));
        offer.setPartnerId(extractText(node.get("partnerId")));
        offer.setPartnerOfferType(extractText(node.get("partnerOfferType")));
        offer.setContentType(getContentType(sysNode));
        // In mgm mode Integer.MIN_VALUE is written as the chat position, and daily details mode
        // writes Integer.MAX_VALUE.
        if (chatIndexPosition != -1) {
            offer.setChatIndexPosition(chatIndexPosition);
        }
        if (detailsPosition != -1) {
            offer.setDetailsPosition(detailsPosition);
        }
        if (timestamp != -1) {
            offer.setTimestamp(timestamp);
        }

        // Only ever sets display type 1; an offer that is no longer a dynamic promo keeps its
        // earlier display type.
        if (extractBoolean(node.get("is_dynamic_promo"))) {
            offer.setDisplayType(1);
        }

        if (channelId != null) {
            offer.setChannelRemoteId(channelId);
        }

        if (conversation != null) {
            Date lastMsgDate = conversation.getLastMessageDate();
            // The conversation's last message date only moves forward.
            if (lastMsgDate == null || lastMsgDate.before(updatedAt)) {
                conversation.setLastMessageDate(updatedAt);
                Logger.debug("Set last msg: %s, %s, %s", conversation, offer, updatedAt);
            }

            if (mgm && Nullables.isIntEqualTo(offer.getStatus(), 0)) {
                conversation.setUnreadCount(1);
            }

            if (save) {
                ConversationStore.updateConversation(context, conversation);
            }
        }

        // The insert result becomes the offer id, which processAudioInsertion below needs as the
        // owner id.
        if (offer.getId() == null) {
            offer.setId(ContentOfferStore.insertContentOffer(context, offer));
        } else {
            ContentOfferStore.updateContentOffer(context, offer);
        }

        processAudioInsertion(node, offer);

        return offer;
    }

    /**
     * Handles only an insertion whose type text is audioPlaylist and whose items is an array. Each
     * item is written with insertOrReplace under the offer's id.
     */
    private void processAudioInsertion(JsonNode fields, ContentOfferItem offer) {
        Preconditions.checkNotNull(offer);
        Preconditions.checkNotNull(fields);

        JsonNode insertion = fields.get("insertion");
        if (insertion == null) {
            return;
        }

        if (!"audioPlaylist".equals(extractText(insertion.get("type")))) {
            return;
        }

        JsonNode items = insertion.get("items");

        if (items == null || !items.isArray()) {
            return;
        }

        OfferInsertionAudioItemDao dao = DatabaseManager.getInstance(context).getDaoSession().getOfferInsertionAudioItemDao();

        for (JsonNode item : items) {
            Merchant entry = new Merchant();

            // Keys such as album.title are looked up as literal field names containing a dot, not
            // as nested paths.
            entry.setCity(extractText(item.get("album.cover_medium")));
            entry.setPostalCode(extractText(item.get("album.title")));
            entry.setStreet(extractText(item.get("artist.name")));
            entry.setStatus(item.get("duration").asInt());
            entry.setName(extractText(item.get("title")));
            String preview = extractText(item.get("preview"));
            // A missing preview throws here, inside the caller's transaction.
            Preconditions.checkNotNull(preview);
            entry.setPhone(preview);
            entry.setOwnerId(offer.getId());

            dao.insertOrReplace(entry);
        }
    }

    /**
     * Follows contentType.sys.id inside the sys node; any missing step yields null.
     */
    private static String getContentType(JsonNode node) {
        String contentType = null;
        JsonNode contentTypeNode = node.get("contentType");
        if (contentTypeNode != null && contentTypeNode.isObject()) {
            JsonNode sysNode = contentTypeNode.get("sys");
            if (sysNode != null && sysNode.isObject()) {
                JsonNode idNode = sysNode.get("id");
                if (idNode != null && idNode.isTextual()) {
                    contentType = idNode.asText();
                }
            }
        }
        return contentType;
    }

    /**
     * Uses updatedAt and falls back to createdAt. The millisecond format is tried first and then
     * the one without milliseconds; null comes back when both fail.
     */
    private static Date parseUpdatedDate(JsonNode node) {
        String dateStr = extractText(node.get("updatedAt"));
        if (dateStr == null) {
            Logger.debug("parseUpdatedDate: use created");
            dateStr = extractText(node.get("createdAt"));
        }
        Logger.debug("parseUpdatedDate: %s", dateStr);
        Date date = dateStr != null ? parseDate(dateStr, false, true) : null;
        if (date == null) {
            Logger.warn("parseUpdatedDate null: %s", node);
        }
        return date;
    }

    /**
     * Type 0 checks the mgm stamp and any other type the channel stamp. A stamp of 0 means nothing
     * was fetched yet, so a fetch is required.
     */
    private boolean isFetchRequired(int type) {
        Logger.debug("fetchRequired: type=%d", type);

        String key = type == 0 ? "OFFERS_MGM_FETCH_TS" : "OFFERS_CONT_FETCH_TS";

        long last = prefs.getLong(key, 0);
        if (last == 0) {
            Logger.debug("fetchRequired: first");
            return true;
        }

        return isTimedOut(last);
    }

    /**
     * offers_timeout is stored in seconds and defaults to 0. For example, with 300 it becomes
     * 300000 ms, and a fetch 200000 ms ago is not timed out. A negative age, as when the clock
     * moves backwards, also counts as timed out.
     */
    private boolean isTimedOut(long last) {
        long time = System.currentTimeMillis();

        long timeout = prefs.getLong("offers_timeout", 0) * 1000L;

        long delta = time - last;

        boolean fetchRequired = delta > timeout || delta < 0;
        Logger.debug("fetchRequired: lastFetch=%d, timeout=%d, elapsed=%d, required=%b",
                last, timeout, delta, fetchRequired);

        return fetchRequired;
    }

    /**
     * Makes at most two attempts: after a failure it calls itself once with the other format and
     * tryOther false, and only the second failure is logged.
     */
    private static Date parseDate(String dateStr, boolean withoutMills, boolean tryOther) {
        if (dateStr == null) {
            return null;
        }
        Date date = null;
        try {
            date = withoutMills ? dateFormat.parse(dateStr) : millisDateFormat.parse(dateStr);
        } catch (ParseException e) {
            if (tryOther) {
                date = parseDate(dateStr, !withoutMills, false);
            } else {
                Logger.debug(e);
            }
        }
        return date;
    }

    /**
     * In one transaction, sets status 1 on every contact that has a profile and updates them all,
     * then posts SequenceNumber with the first profile's id. Contacts without a profile are logged
     * and skipped; nothing is posted when none remain.
     */
    public void saveContacts(Collection<CombinedContact> contacts) {
        DbThread.runInTransaction(context, () -> {
            List<InternalContact> existing = new ArrayList<>(contacts.size());

            for (CombinedContact contact : contacts) {
                InternalContact internalContact = contact.getProfile();
                if (internalContact != null) {
                    internalContact.setStatus(1);
                    existing.add(internalContact);
                } else {
                    Logger.warn("No internalContact: %s", contact);
                }
            }

            if (!existing.isEmpty()) {
                InternalContactHelper.updateAll(context, existing);

                EventBus.getDefault().post(new SequenceNumber(existing.get(0).getId()));
            }
        });
    }

    /**
     * Gets a valid access token from the token service and runs the action only when a token is
     * emitted; with no subscribeOn, the action runs on whatever thread the token source emits on.
     */
    private void runOnFreshToken(Action1<CharSequence> action) {
        VeonDagger.getInstance(context).getTokenService().getValidAccessToken().toObservable().subscribe(new ObservableAdapter() {
            @Override
            public void onNext(Object object) {
                handleToken((CharSequence) object);
            }

            public void handleToken(CharSequence token) {
                Logger.debug("runOnFreshToken: %b", token != null);
                action.call(token);
            }
        });
    }

    /**
     * Requests the promo by its id and the offer key. onSuccess reports the offer id whenever the
     * body parses, even when processDynamicPromo rejects its content.
     */
    public void fetchDynamicPromo(OffersListener listener, ContentOfferItem offer, String promoId) {
        Logger.debug("fetchDynamicPromo: %s, %s", offer, promoId);

        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Logger.debug("fetchDynamicPromo: %s", response);
                DbThread.runInTransaction(context, () -> {
                    JsonNode node = parseBody(response);

                    if (node == null) {
                        Logger.debug("fetchDynamicPromo: no node");
                        listener.onEmpty();
                    } else {
                        processDynamicPromo(offer, node);
                        listener.onSuccess(offer.getId());
                    }
                });
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.debug(t);
                listener.onEmpty();
            }
        };

        runOnFreshToken((token) ->
                api.getDynamicPromo(bearer(token), getSdkId(), promoId, offer.getOfferKey(), getClientId())
                        .enqueue(callback));
    }

    /**
     * Matches the type text exactly: Promocode stores content as the redeem code, QRCode stores
     * link as the QR code URL and Link stores link as the redeem URL. An unknown type or a
     * non-text value returns without saving.
     */
    private void processDynamicPromo(ContentOfferItem offer, JsonNode node) {
        Logger.debug("processDynamicPromo: %s", node);

        if (node == null || !node.isObject()) {
            return;
        }

        JsonNode typeNode = node.get("type");
        if (typeNode == null || !typeNode.isTextual()) {
            Logger.debug("processDynamicPromo: bad type: %s", typeNode);
            return;
        }

        String text;
        switch (typeNode.asText()) {
            case "Promocode":
                typeNode = node.get("content");
                if (typeNode == null || !typeNode.isTextual()) {
                    Logger.debug("processDynamicPromo: bad content: %s", typeNode);
                    return;
                }
                text = typeNode.asText();
                offer.setRedeemCode(text);
                break;
            case "QRCode":
                typeNode = node.get("link");
                if (typeNode == null || !typeNode.isTextual()) {
                    Logger.debug("processDynamicPromo: bad qr: %s", typeNode);
                    return;
                }
                text = typeNode.asText();
                offer.setQrCodeUrl(text);
                break;
            case "Link":
                typeNode = node.get("link");
                if (typeNode == null || !typeNode.isTextual()) {
                    Logger.debug("processDynamicPromo: bad link: %s", typeNode);
                    return;
                }
                text = typeNode.asText();
                offer.setRedeemUrl(text);
                break;
            default:
                Logger.debug("processDynamicPromo: unknown type: %s", typeNode);
                return;
        }

        ContentOfferStore.updateContentOffer(context, offer);
    }

    /**
     * onSuccess receives the local row id of the offer or channel involved; onEmpty signals that
     * nothing was stored or the request failed.
     */
    public interface OffersListener {
        void onSuccess(long descriptor);

        void onEmpty();
    }
}
