/*
 * Draws sender avatars beside runs of adjacent chat messages in a RecyclerView and adds a small
 * gap under every row. onDrawOver scans the visible children, splits them into ranges of
 * consecutive chat-type messages from one sender, picks a vertical spot for each range so the
 * avatar follows the run while it scrolls, and draws it at the left unless the sender is the main
 * user. Avatars are resolved from the id and bucket maps filled by setUsersInConversation: an
 * in-memory preview, a bundled resource for three-character ids, or an asynchronous Picasso load
 * whose completion asks UpdateDecoratorListener to redraw. releaseResources drops that listener.
 */
package com.solrevik.button.stories.conversation.widgets.itemdecoration;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.solrevik.button.R;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.MessageItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.network.amazon.S3PicassoHelper;
import com.solrevik.button.stories.conversation.adapters.ConversationMessageAdapter;
import com.solrevik.button.utils.AvatarLoader;
import com.solrevik.button.websocket.LoginResponseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagesItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final float padding;
    /**
     * Side length in pixels of every square avatar drawable.
     */
    private int height;

    /**
     * firstElement and lastElement are inclusive child indices for getChildAt, not adapter
     * positions; continueChain is only set when a range starts at child 0.
     */
    private static class Range {
        int firstElement;
        int lastElement;
        public long senderId;
        boolean continueChain;
    }

    private long mainUserId;
    private long assistanseUserId = -1002l;
    private UserItem mainUser;

    private final Picasso picasso;
    private final LruCacheImpl cache;
    private UpdateDecoratorListener fragment;
    private final Context applicationContext;
    private final RoundedDrawable unknownAvatar;
    private HashMap<Long, String> avatarIds;
    /**
     * Storage bucket per user id, used when loading a remote avatar.
     */
    private HashMap<Long, String> buckets;
    private RoundedDrawable supportAvatar;
    /**
     * A single target is reused for every remote load; it never draws the delivered bitmap itself,
     * it only asks the listener for a redraw, after which the next pass looks the avatar up again.
     */
    private final DecoratorTarget decoratorLoadTarget;

    public MessagesItemDecoration(Context context, UpdateDecoratorListener fragment) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        float density = context.getResources().getDisplayMetrics().density;

        height = (int) getItemHeight(context);
        // Preferred list item height minus 2dp: a 64dp height at density 2 gives 128 - 4 = 124px.
        height -= 2 * density;

        unknownAvatar = new RoundedDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_placeholder));
        unknownAvatar.setOval(true);
        unknownAvatar.setBounds(0, 0, height, height);

        this.fragment = fragment;

        cache = LruCacheImpl.getInstance(context);
        picasso = S3PicassoHelper.createPicasso(context);
        decoratorLoadTarget = new DecoratorTarget();

        // space between messages
        padding = 4 * density;
        // Later resource decodes and avatar loads use the application context, not the one passed
        // in.
        applicationContext = context.getApplicationContext();
    }

    public void setAssistanseUserId(long assistanseUserId) {
        this.assistanseUserId = assistanseUserId;
        // The support avatar only exists after this call, sized to the same square as the others.
        supportAvatar = new RoundedDrawable(BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.support_avatar));
        supportAvatar.setOval(true);
        supportAvatar.setBounds(0, 0, height, height);
    }

    public float getItemHeight(Context context) {
        TypedValue value = new TypedValue();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, value, true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        // Converts the theme's preferred item height into pixels using the default display's
        // metrics.
        return TypedValue.complexToDimension(value.data, displaymetrics);
    }

    public void releaseResources(){
        // After this, completed avatar loads no longer trigger a redraw.
        fragment = null;
    }

    public void setUsersInConversation(List<CombinedContact> usersInConversation, UserItem mainUser) {

        if (avatarIds == null) {
            avatarIds = new HashMap<>();
        }

        if (buckets == null) {
            buckets = new HashMap<>();
        }

        // Both maps are cleared so users dropped from the conversation lose their entries; a
        // participant with the main user's id overwrites the main user's entries.
        buckets.clear();
        avatarIds.clear();

        // This mainUser is the parameter, used without a null check; the field of the same name is
        // filled lazily in onDrawOver from the adapter.
        avatarIds.put(mainUser.getId(), mainUser.getExtAvatarId());
        buckets.put(mainUser.getId(), mainUser.getAvatarBucket());

        if (usersInConversation != null) {

            for (CombinedContact combinedContact : usersInConversation) {
                UserItem user = combinedContact.getUserItem();
                avatarIds.put(user.getId(), user.getExtAvatarId());

                buckets.put(user.getId(), user.getAvatarBucket());
            }
        }
    }

    /**
     * Lookup order: support avatar by id, then cached preview, then bundled resource for
     * three-character ids, then a remote load. Every other path, including no avatar id or
     * setUsersInConversation not yet called, yields the placeholder.
     */
    private RoundedDrawable getAvatarDrawable(long userid) {
        if (avatarIds != null) {
            // supportAvatar is null until setAssistanseUserId has run, so a match here can return
            // null.
            if (userid == assistanseUserId) {
                return supportAvatar;
            }
            String extAvatarId = avatarIds.get(userid);
            if (!TextUtils.isEmpty(extAvatarId)) {

                // Previews are looked up in the shared memory cache under the avatar id plus
                // "_preview".
                Bitmap preview = cache.getBitmapFromMemCache(extAvatarId + "_preview");

                if (preview != null) {
                    return getRoundedDrawable(preview);
                }

                String bucket = buckets.get(userid);

                // Users without their own bucket fall back to the media bucket from the login
                // response.
                if (TextUtils.isEmpty(bucket)) {
                    bucket = LoginResponseHelper.getInstance().getMediaBucket();
                }

                // Three-character ids name bundled avatars; each resource is decoded once into
                // resMap, but a new rounded drawable is built on every call.
                if (extAvatarId.length() == 3) {
                    int resId = AvatarLoader.getAvatarResId(applicationContext, extAvatarId);
                    if (resId == 0) return unknownAvatar;
                    Bitmap res = resMap.get(resId);
                    if (res == null) {
                        res = BitmapFactory.decodeResource(applicationContext.getResources(), resId);
                        resMap.put(resId, res);
                    }
                    return getRoundedDrawable(res);
                } else {

                    // The load runs asynchronously and nothing is returned here, so execution
                    // falls through to the placeholder until a later redraw finds the avatar.
                    AvatarLoader.loadForDecorator(applicationContext, picasso, bucket, extAvatarId, decoratorLoadTarget, unknownAvatar);
                }

            } else {
                return unknownAvatar;
            }
        }

        return unknownAvatar;
    }

    /**
     * Decoded bundled avatars keyed by resource id, kept for the life of the decoration.
     */
    private HashMap<Integer, Bitmap> resMap = new HashMap<>();

    @NonNull
    private RoundedDrawable getRoundedDrawable(Bitmap preview) {
        RoundedDrawable roundedDrawable = RoundedDrawable.fromBitmap(preview);
        roundedDrawable.setOval(true);
        // FIT_XY stretches the bitmap over the square bounds set below.
        roundedDrawable.setScaleType(ImageView.ScaleType.FIT_XY);

        roundedDrawable.setBounds(0, 0, height, height);
        return roundedDrawable;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        ConversationMessageAdapter adapter = (ConversationMessageAdapter) parent.getAdapter();

        if (adapter == null) {
            return;
        }

        // Range building, traced: children carry A, A, a non-chat item, B, B. At i=0 sender A
        // differs from tempUserId -1, so a run opens at 0. i=1 keeps it. i=2 closes Range 0..1 for
        // A and resets. i=3 opens a run for B, and at i=4, the last child, Range 3..4 is closed.
        ArrayList<Range> ranges = new ArrayList<>();
        int lastPosition = -1;
        long userId = -1;
        long tempUserId = -1;
        int itemCount = parent.getChildCount();
        View view;

        int adapterPosition;

        for (int i = 0; i < itemCount; i++) {
            view = parent.getChildAt(i);
            adapterPosition = parent.getChildAdapterPosition(view);

            // Children without an adapter position, or without a message item, neither open nor
            // close a run.
            if (adapterPosition != -1) {
                MessageItem messageItem = adapter.getMessageItem(adapterPosition);

                if (messageItem != null) {
                    Integer type = messageItem.getType();

                    // Only types 0 to 4 count as chat messages; null or any other type closes the
                    // open run.
                    if (type == null || (type != 0 && type != 4 && type != 3
                            && type != 1 && type != 2)) {

                        if (lastPosition != -1) {
                            Range range = new Range();
                            range.firstElement = lastPosition;
                            range.lastElement = i - 1;
                            range.senderId = userId;

                            if (range.firstElement == 0) {
                                // Adapter position of the first visible child; continueChain is
                                // true when the adapter item before it is chat-type, regardless of
                                // its sender.
                                range.continueChain = checkPrevious(adapter, parent.getChildAdapterPosition(parent.getChildAt(range.firstElement)));
                            }

                            ranges.add(range);
                            lastPosition = -1;
                            tempUserId = -1;
                        }
                        continue;
                    }

                    if (messageItem.getSenderUserId() != null) {

                        long value = messageItem.getSenderUserId();
                        if (value != tempUserId) {
                            tempUserId = value;

                            if (lastPosition != -1) {
                                Range range = new Range();
                                range.firstElement = lastPosition;
                                range.lastElement = i - 1;
                                range.senderId = userId;

                                if (range.firstElement == 0) {
                                    range.continueChain = checkPrevious(adapter, parent.getChildAdapterPosition(parent.getChildAt(range.firstElement)));
                                }

                                ranges.add(range);
                            }
                            lastPosition = i;
                            userId = value;
                        }
                    } else {
                        if (lastPosition != -1) {
                            Range range = new Range();
                            range.firstElement = lastPosition;
                            range.lastElement = i - 1;
                            range.senderId = userId;

                            if (range.firstElement == 0) {
                                range.continueChain = checkPrevious(adapter, parent.getChildAdapterPosition(parent.getChildAt(range.firstElement)));
                            }

                            ranges.add(range);
                            lastPosition = -1;
                            tempUserId = -1;
                        }
                    }
                }
            }

            // The last visible child closes any run still open, so a run reaching the bottom edge
            // is not lost.
            if (i == itemCount - 1 && lastPosition != -1) {
                Range range = new Range();
                range.firstElement = lastPosition;
                range.lastElement = i;
                range.senderId = userId;
                if (range.firstElement == 0) {
                    range.continueChain = checkPrevious(adapter, parent.getChildAdapterPosition(parent.getChildAt(range.firstElement)));
                }

                ranges.add(range);
            }

        }

        for (Range entry : ranges) {
            int firstElement = entry.firstElement;
            int lastElement = entry.lastElement;
            boolean continueChain = entry.continueChain;
            long senderId = entry.senderId;

            int top = parent.getPaddingTop();
            int bottom = parent.getBottom() - parent.getPaddingBottom();

            int top2 = top;
            view = null;
            // Finds the first child in the range that is at least partly at or below the list's
            // padded top edge.
            for (int i = firstElement; i <= lastElement; i++) {
                view = parent.getChildAt(i);
                if (view.getTop() >= top || view.getBottom() >= top) {
                    break;
                }
                view = null;
            }

            if (view == null) {
                continue;
            }

            top = view.getTop() + view.getPaddingTop();


            // Pins the avatar to the padded top when its row starts above that edge, or when the
            // run continues from items scrolled off above.
            if ((top < top2 && bottom > top2) || continueChain) {
                top = top2;
            }

            // The main user is fetched once from the adapter and kept; until then mainUserId stays
            // 0.
            if(mainUser == null){
                mainUser = adapter.getMainUser();
                if(mainUser!=null){
                    mainUserId = mainUser.getId();
                }
            }

            Drawable drawable = getAvatarDrawable(senderId);

            // A null drawable ends the whole drawing pass, not just this range.
            if (drawable == null) {
                return;
            }
            Rect bounds = drawable.getBounds();
            View topView = parent.getChildAt(firstElement);
            View bottomView = parent.getChildAt(lastElement);
            int topPosition = parent.getChildAdapterPosition(topView);
            int bottomPosition = parent.getChildAdapterPosition(bottomView);

            boolean checkNext = true;


                // checkNext stays true only when the bottom row's previous adapter item is
                // chat-type and from the same sender, which means the run spans at least two
                // items.
                if (!checkPreviousUserSame(adapter, bottomPosition) || !checkPrevious(adapter, bottomPosition)) {
                    checkNext = false;
                }

                // Keeps the avatar's bottom aligned with the run's last row: with a 124px avatar,
                // top 0 and a bottom row ending at 100, top becomes -24, so the avatar slides off
                // together with the run.
                if (bounds.height() + top > bottomView.getBottom() && checkNext) {
                    top = bottomView.getBottom() - bounds.height();
                } else if (bottomView.getTop() >= 0 || bottomView.getBottom() >= bounds.height() || checkNext) {
                    // When the very first adapter item is visible below the top edge, the avatar
                    // starts at that item's top instead of the pinned position.
                    if (topPosition == 0 && topView.getTop() > 0) {
                        top = topView.getTop();
                    }
                } else {
                    continue;
                }

                // Messages from the main user get no avatar.
                if (senderId != mainUserId) {
                    canvas.save();
                    // Bounds start at 0,0, so translating places the avatar's top-left corner at
                    // the left edge plus padding and at top.
                    canvas.translate(parent.getLeft() + padding, top);
                    drawable.draw(canvas);
                    canvas.restore();
                }
        }
    }

    /**
     * True only when this item and the next both exist and have equal non-null sender ids; always
     * false for the last adapter position.
     */
    private boolean checkNextUserSame(@NonNull ConversationMessageAdapter adapter, int adapterPosition) {
        boolean checkNext = false;
        if (adapterPosition < adapter.getItemCount() - 1) {
            MessageItem currentItem = adapter.getMessageItem(adapterPosition);
            MessageItem nextItem = adapter.getMessageItem(++adapterPosition);

            if (nextItem != null) {
                Long senderUserId = nextItem.getSenderUserId();
                if (senderUserId != null && currentItem != null && currentItem.getSenderUserId() != null && senderUserId.equals(currentItem
                        .getSenderUserId())) {
                    checkNext = true;
                }
            }
        }
        return checkNext;
    }

    /**
     * Mirror of checkNextUserSame for the previous item; always false at position 0.
     */
    private boolean checkPreviousUserSame(ConversationMessageAdapter adapter, int adapterPosition) {
        boolean checked = false;
        if (adapterPosition > 0) {
            MessageItem currentItem = adapter.getMessageItem(adapterPosition);
            MessageItem previousItem = adapter.getMessageItem(--adapterPosition);

            if (previousItem != null) {
                Long senderUserId = previousItem.getSenderUserId();
                if (senderUserId != null && currentItem != null && currentItem.getSenderUserId() != null && senderUserId.equals(currentItem.getSenderUserId())) {
                    checked = true;
                }
            }
        }
        return checked;
    }

    private boolean checkPrevious(ConversationMessageAdapter adapter, int adapterPosition) {
        // true if the previous message has one of the chat message types
        boolean checked = false;
        MessageItem messageItem = null;
        // Position 0 has no previous item, and a null item from the adapter also gives false;
        // senders are not compared.
        if (adapterPosition > 0) {
            messageItem = adapter.getMessageItem(--adapterPosition);

            if (messageItem != null) {
                Integer type = messageItem.getType();
                if (type == null || (type != 0 && type != 4 && type != 3
                        && type != 1 && type != 2)) {
                    messageItem = null;
                }
            }
        }
        if (messageItem != null) {
            checked = true;
        }
        return checked;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Every row, chat-type or not, gets a gap of 4dp below it, 8px at density 2.
        outRect.set(0, 0, 0, (int) padding);

    }


    /**
     * Implemented by the host so that a finished avatar load can trigger a redraw of the list.
     */
    public interface UpdateDecoratorListener {
        void updateDecorator();
    }


    private class DecoratorTarget implements Target {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The listener is null after releaseResources, and then the callback does nothing.
            if (fragment != null) {
                fragment.updateDecorator();
            }
        }

        /**
         * Failed loads are ignored, so the placeholder keeps being drawn for that sender.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

}
