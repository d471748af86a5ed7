/*
 * Shows user avatars in ImageViews or Picasso targets, taking sources in this order: a placeholder
 * when there is no media id, then a bundled drawable for the ".predefined." bucket or name-style
 * ids, then a bitmap from the in-memory LruCacheImpl keyed by media id. Only if all of those miss
 * does it start a Picasso request for a buttonMediaId URI built from bucket and id. loadAvatar
 * sits above these and chooses, for a UserItem, between a Facebook Graph picture and the stored
 * avatar id. Views are set directly, so callers need to be on the UI thread.
 */
package com.solrevik.button.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.solrevik.button.R;
import com.solrevik.button.cache.LruCacheImpl;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.LoginResponseHelper;

public final class AvatarLoader {

    private static final String AVATAR_NAME_PREFIX = "av";
    private static final String AVATAR_PREVIEW_SUFFIX = "_preview";
    private static final String AVATAR_RES_ID_PREFIX = "avatar";
    private static final String FB_URL = "https://graph.facebook.com/%s/picture?width=200&height=200";
    /**
     * When prepareRequestCreator sees this sentinel it calls noPlaceholder; 0 or any other
     * negative value calls neither placeholder method.
     */
    private static final int NO_PLACEHOLDER = -1;

    private AvatarLoader() {
    }

    public static void load(Context context,
                            Picasso picasso,
                            String bucketName,
                            String mediaId,
                            ImageViewTarget target,
                            int placeholderResId) {

        // With an empty id, the placeholder is set only when a positive resource id was given, so
        // 0 or NO_PLACEHOLDER leaves the view unchanged.
        if (TextUtils.isEmpty(mediaId)) {
            if (placeholderResId > 0) {
                target.getView().setImageResource(placeholderResId);
            }
        } else {
            // Predefined avatars ship as drawables, so the id is mapped to a resource name instead
            // of being fetched.
            if (TextUtils.equals(bucketName, ".predefined.")) {
                int resId = getAvatarResId(context, mediaId);
                target.getView().setImageResource(resId);
            } else {
                // A cache hit is shown at once. A miss goes straight to Picasso, because this
                // overload has no name-style check.
                Bitmap bitmap = getFromCache(context, mediaId);
                if (bitmap != null) {
                    target.getView().setImageBitmap(bitmap);
                } else {
                    prepareRequestCreator(picasso, bucketName, mediaId, placeholderResId)
                            .into(target);
                }
            }
        }
    }

    /**
     * For targets that draw the avatar themselves. An empty id sends the placeholder through
     * onPrepareLoad, and a cache hit comes back through onBitmapLoaded with LoadedFrom.MEMORY,
     * both synchronously. The predefined bucket is not handled here.
     */
    public static void loadForDecorator(Context context,
                                        Picasso picasso,
                                        String bucketName,
                                        String mediaId,
                                        Target target,
                                        Drawable placeholderDrawable) {
        if (TextUtils.isEmpty(mediaId)) {
            target.onPrepareLoad(placeholderDrawable);
        } else {
            Bitmap bitmap = getFromCache(context, mediaId);
            if (bitmap != null) {
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.MEMORY);
            } else {
                prepareRequestCreator(picasso, bucketName, mediaId, placeholderDrawable)
                        .into(target);
            }
        }
    }

    public static void load(Context context,
                            Picasso picasso,
                            String bucketName,
                            String mediaId,
                            ImageView imageView,
                            int placeholderResId) {
        load(context, picasso, bucketName, mediaId, imageView, placeholderResId, null);
    }

    public static void load(Context context,
                            Picasso picasso,
                            String bucketName,
                            String mediaId,
                            ImageView imageView,
                            int placeholderResId,
                            Callback callback) {
        if (TextUtils.isEmpty(mediaId)) {
            if (placeholderResId > 0) {
                imageView.setImageResource(placeholderResId);
            }
        } else {
            if (TextUtils.equals(bucketName, ".predefined.")) {
                int resId = getAvatarResId(context, mediaId);
                imageView.setImageResource(resId);
            } else {
                Bitmap bitmap = getFromCache(context, mediaId);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else if (checkNameAvatar(mediaId)) {
                    int resId = getAvatarResId(context, mediaId);
                    imageView.setImageResource(resId);
                } else {
                    // callback may be null, as it is when called from the six-argument overload.
                    prepareRequestCreator(picasso, bucketName, mediaId, placeholderResId)
                            .into(imageView, callback);
                }
            }
        }
    }

    private static boolean checkNameAvatar(final String mediaId) {
        // Accepts "av", then exactly one character, then "_preview" starting at index 3, as in
        // "av5_preview". "av12_preview" fails because its suffix starts at index 4.
        return (mediaId.startsWith(AVATAR_NAME_PREFIX)) && (mediaId.indexOf(AVATAR_PREVIEW_SUFFIX) == 3);
    }

    private static RequestCreator prepareRequestCreator(Picasso picasso,
                                                        String bucketName,
                                                        String mediaId,
                                                        int placeholderResId) {
        // An empty bucket falls back to the media bucket from the login response.
        bucketName = TextUtils.isEmpty(bucketName) ? LoginResponseHelper.getInstance().getMediaBucket() : bucketName;
        Uri uri = ButtonUriHelper.createUri(bucketName, mediaId);
        RequestCreator creator = picasso.load(uri);
        // 0 or other negative ids call neither placeholder method.
        if (placeholderResId == NO_PLACEHOLDER) {
            creator.noPlaceholder();
        } else if (placeholderResId > 0) {
            creator.placeholder(placeholderResId);
        }
        return creator;
    }

    private static RequestCreator prepareRequestCreator(Picasso picasso,
                                                        String bucketName,
                                                        String mediaId,
                                                        Drawable placeholderDrawable) {
        bucketName = TextUtils.isEmpty(bucketName) ? LoginResponseHelper.getInstance().getMediaBucket() : bucketName;
        Uri uri = ButtonUriHelper.createUri(bucketName, mediaId);
        RequestCreator creator = picasso.load(uri);
        // A null drawable calls noPlaceholder.
        if (placeholderDrawable == null) {
            creator.noPlaceholder();
        } else {
            creator.placeholder(placeholderDrawable);
        }
        return creator;
    }

    public static void loadFbAvatar(final Context context,
                                    final String fbUserId,
                                    final ImageView imageView,
                                    final int placeholderResId) {
        loadFbAvatar(context, fbUserId, imageView, placeholderResId, null);
    }

    public static void loadFbAvatar(final Context context,
                                    final String fbUserId,
                                    final ImageView imageView,
                                    final int placeholderResId,
                                    final Callback callback) {
        // fbUserId is inserted into a Graph picture URL that asks for a 200x200 image. This path
        // uses the Picasso.with singleton rather than a passed-in instance.
        String url = String.format(FB_URL, fbUserId);
        Picasso.with(context).load(url).placeholder(placeholderResId).into(imageView, callback);
    }

    public static int getAvatarResId(final Context context, final String mediaId) {
        // replaceFirst takes regexes, but these strings contain no metacharacters, so they match
        // literally. "av5_preview" becomes "avatar5_preview" and then "avatar5". getIdentifier
        // returns 0 when no drawable has that name.
        String name = mediaId
                .replaceFirst(AVATAR_NAME_PREFIX, AVATAR_RES_ID_PREFIX)
                .replaceFirst(AVATAR_PREVIEW_SUFFIX, "");
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void loadAvatar(final Context context, final ImageView avatarImage, final Picasso picasso,
                                  final UserItem userItem, final String avatarSuffix) {
        if (userItem == null) {
            avatarImage.setImageResource(R.drawable.avatar_placeholder);
        } else {
            final String fbId = userItem.getFbId();
            // The Facebook picture is used only when an fb id exists and the use-Facebook flag
            // passes Values.isTrue. Otherwise the stored avatar id is used, even if an fb id is
            // present.
            final boolean isUseFbAvatar = !TextUtils.isEmpty(fbId) && Values.isTrue(userItem.getUseFacebookAvatar());
            if (isUseFbAvatar) {
                AvatarLoader.loadFbAvatar(context, fbId,
                        avatarImage, R.drawable.avatar_placeholder);
            } else {
                String avatarId = userItem.getExtAvatarId();
                if (TextUtils.isEmpty(avatarId)) {
                    avatarImage.setImageResource(R.drawable.avatar_placeholder);
                } else {
                    // The suffix is appended before loading, so it becomes part of both the cache
                    // key and the URI id. For example, with "_preview", a name-style id "av5"
                    // becomes "av5_preview" and resolves to a bundled drawable.
                    avatarId = avatarId + avatarSuffix;
                    String avatarBucket = userItem.getAvatarBucket();
                    AvatarLoader.load(context, picasso, avatarBucket, avatarId, avatarImage, R.drawable.avatar_placeholder);
                }
            }
        }
    }

    private static Bitmap getFromCache(final Context context, final String mediaId) {
        final LruCacheImpl cache = LruCacheImpl.getInstance(context);
        // LruCacheImpl.getInstance may return null, which counts as a cache miss.
        return cache == null ? null : cache.getBitmapFromMemCache(mediaId);
    }
}
