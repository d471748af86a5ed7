/*
 * Produces contact avatars, either as a loaded photo or as a coloured fallback showing the
 * contact's initial. loadContactAvatarWithColor is the main entry point. It picks a photo source
 * from the CombinedContact (device contact photo, Facebook Graph picture, or the app media store
 * via MediaLoaderFactory) and hands it to Glide. When there is no photo source, it routes through
 * loadAvatar to a text fallback suited to the view type. Fallback colours come from
 * avatarColorIndex, which derives a stable number from the contact, and avatarColor, which maps
 * that number into a colour array read once from resources and kept in a static field. The two
 * static paints are shared by every createAvatarBitmap call and reconfigured on each one.
 */
package com.solrevik.button.utils;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.solrevik.button.db.model.CombinedContact;
import com.solrevik.button.db.model.InternalContact;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.media.MediaLoaderFactory;
import com.solrevik.button.stories.common.widget.TriangleImageView;
import com.solrevik.button.stories.friends.widgets.AvatarImageView2;
import com.solvarel.common.Nullables;
import com.solvarel.components.widget.TextDrawable;
import com.jaldatro.common.checks.Preconditions;
import com.jaldatro.common.checks.StringUtils;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public final class AvatarUtils {
    /**
     * Reused by createAvatarBitmap for the circle; its colour is overwritten on each call before
     * drawing.
     */
    private static final Paint fillPaint = new Paint();
    private static final Paint textPaint = new Paint();
    /**
     * Null until avatarColor first runs; after that it holds the palette for the rest of the
     * process.
     */
    private static int[] cachedColors;

    static {
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF); //white
    }

    /**
     * Fills the view with a flat palette colour picked by colorIndex and lets the view draw the
     * text over it. Before layout the view reports 0x0, so the size falls back to the layout
     * params. When those are MATCH_PARENT or WRAP_CONTENT (negative values), createColorDrawable
     * leaves the bounds unset.
     */
    public static void setTextAvatar(AvatarImageView2 iv, String text, int colorIndex) {
        int frameWidth = iv.getWidth();
        int frameHeight = iv.getHeight();
        if (frameWidth <= 0 || frameHeight <= 0) {
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            frameWidth = lp.width;
            frameHeight = lp.height;
        }

        int color = avatarColor(iv.getContext(), Math.abs(colorIndex));
        iv.setImageDrawable(createColorDrawable(color, frameWidth, frameHeight));
        iv.setText(text);
    }

    /**
     * Renders a size x size bitmap: a filled circle of radius size/2 with the initial centred in
     * white at half the size. For size 100 the circle sits at (50, 50) with radius 50 and the text
     * size is 50. Contacts without a user item get the grey resource colour instead of a palette
     * colour.
     */
    public static Bitmap createAvatarBitmap(final Context context,
                                            final @NonNull CombinedContact avatarContact,
                                            final int size) {
        final Bitmap  bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas  canvas = new Canvas(bitmap);
        final Integer color;

        if (avatarContact.getContact() == null) {
            color = ContextCompat.getColor(context, R.color.grey_avatar_bg);
        }
        else {
            color = avatarColor(context, AvatarUtils.avatarColorIndex(avatarContact));
        }

        fillPaint.setColor(color);

        int half = size / 2;
        canvas.drawCircle(half, half, half, fillPaint);

        float textSize = (float) Math.min(canvas.getWidth(), canvas.getHeight()) / 2.0F;
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(FontUtils.getLightFont(context));
        String text = AvatarUtils.initialOf(avatarContact);

        // x centres the measured text width. y shifts the baseline by -(ascent + descent) / 2;
        // because ascent is negative, this puts the glyph's vertical middle on the canvas centre.
        canvas.drawText(
            text,
            (canvas.getWidth() - (int) textPaint.measureText(text)) / 2,
            (int) ((float) (canvas.getHeight() / 2) - (textPaint.descent() + textPaint.ascent()) / 2.0F),
            textPaint
        );

        return bitmap;
    }

    /**
     * Builds a TextDrawable with the contact's initial and palette colour. Unlike loadAvatar, a
     * contact without a user item still gets a palette colour rather than grey.
     */
    public static TextDrawable buildAvatarDrawable(Context context, @NonNull CombinedContact contact) {
        Preconditions.checkNotBlank(context, "context");
        Preconditions.checkNotBlank(contact, "contact");

        final int color = avatarColor(context, AvatarUtils.avatarColorIndex(contact));

        return TextDrawable.builder()
            .setText(AvatarUtils.initialOf(contact))
            .setColor(color)
            .build();
    }

    /**
     * Applies a fallback avatar without loading any image. colorRes is a colour resource id, with
     * 0 meaning the grey default. It is used only for an AvatarImageView2 whose contact has no
     * user item; every other case takes a palette colour from avatarColorIndex. Views that
     * ViewUtils.isAttached reports as not attached are left untouched.
     */
    static void loadAvatar(ImageView iv, @NonNull CombinedContact contact, int colorRes) {
        if (!ViewUtils.isAttached(iv)) {
            return;
        }
        if (contact.getContact() == null && iv instanceof AvatarImageView2) {

            if (colorRes == 0) {
                colorRes = R.color.grey_avatar_bg;
            }

            int bgColor = ContextCompat.getColor(iv.getContext(), colorRes);

            setColorFallback((AvatarImageView2) iv, initialOf(contact), bgColor);
        } else {
            setFallbackAvatar(iv, initialOf(contact), avatarColorIndex(contact));
        }
    }

    /**
     * Requests the public Facebook Graph picture for fbId at 200x200 and delivers it to the target
     * as a bitmap.
     */
    public static void loadFacebookPhoto(Context context, String fbId, BitmapImageViewTarget imageTarget) {
        String facebookUrl = String.format("https://graph.facebook.com/%s/picture?width=200&height=200", fbId);
        Glide
                .with(context)
                .load(facebookUrl)
                .asBitmap()
                .into(imageTarget);
    }

    /**
     * Passes an empty suffix, so the stored avatar URL is loaded unchanged.
     */
    public static void loadContactAvatar(Context context, BitmapImageViewTarget imagePortalTarget, @NonNull final CombinedContact contact) {
        loadContactAvatar(context, imagePortalTarget, contact, "");
    }

    public static void loadContactAvatar(Context context,
                                         BitmapImageViewTarget imagePortalTarget,
                                         @NonNull final CombinedContact contact,
                                         String predefinedAvatarPrefix) {
        loadContactAvatarWithColor(context, imagePortalTarget, contact, predefinedAvatarPrefix, R.color.grey_avatar_bg);
    }

    /**
     * Chooses the source in this order. No user item and no profile gives the fallback; a profile
     * gives the device contact photo; user state 4 gives the bundled drawable. A non-empty
     * getPhone value with getEmailVerified true loads a Graph picture, using that value as the id.
     * Otherwise the stored avatar URL is loaded. fallbackColor is a colour resource id handed on
     * to loadAvatar.
     */
    public static void loadContactAvatarWithColor(final Context context,
                                                  final BitmapImageViewTarget imagePortalTarget,
                                                  @NonNull final CombinedContact contact,
                                                  final String predefinedAvatarPrefix, final int fallbackColor) {
        UserItem userItem = contact.getContact();
        if (userItem == null) {
            final InternalContact profile = contact.getProfile();
            if (profile == null) {
                loadAvatar(imagePortalTarget.getView(), contact, fallbackColor);
            } else {
                // This target reuses the caller's view and reapplies the fallback when the device
                // photo cannot be loaded, for example when the contact has no photo.
                loadContactPhoto(context, new BitmapImageViewTarget(imagePortalTarget.getView()) {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Logger.debug("Failed to set avatar for internal contact %d, falling back to default...", contact.getId());
                        loadAvatar(imagePortalTarget.getView(), contact, fallbackColor);
                    }
                }, profile);
                //Set default avatar immediately for internal clients
                loadAvatar(imagePortalTarget.getView(), contact, fallbackColor);
            }
        } else if (Nullables.isIntEqualTo(userItem.getUserState(), 4)) {
            // support account
            imagePortalTarget.getView().setImageResource(R.drawable.support_avatar);
        } else {
            // The Graph path is taken only when both checks pass; otherwise control falls through
            // to the stored avatar URL.
            String fbId = userItem.getPhone();
            boolean fbLoaded = !TextUtils.isEmpty(fbId) && Nullables.isTrue(userItem.getEmailVerified());

            if (fbLoaded) {
                loadFacebookPhoto(context, fbId, imagePortalTarget);
            } else {
                String avatarUrl = userItem.getAvatarUrl();
                // The fallback is drawn first. Then onLoadFailed is called with the view's current
                // drawable, so the caller's target still receives a completion callback when
                // nothing is loaded.
                if (TextUtils.isEmpty(avatarUrl) || ".predefined.".equals(userItem.getGender())) {
                    loadAvatar(imagePortalTarget.getView(), contact, fallbackColor);
                    imagePortalTarget.onLoadFailed(null, imagePortalTarget.getView().getDrawable());
                } else {
                    // A null suffix keeps the URL as stored. The gender value becomes the
                    // authority of the media URI.
                    if (predefinedAvatarPrefix != null) {
                        avatarUrl = avatarUrl + predefinedAvatarPrefix;
                    }
                    Glide
                            .with(context)
                            .using(new MediaLoaderFactory(context))
                            .load(MediaUris.buildMediaUri(userItem.getGender(), avatarUrl))
                            .asBitmap()
                            .into(imagePortalTarget);
                }
            }
        }
    }

    /**
     * Resolves the photo sub-directory of the device contact whose id the profile holds, and
     * streams it through Glide's StreamUriLoader.
     */
    private static void loadContactPhoto(Context context, BitmapImageViewTarget imagePortalTarget, InternalContact profile) {
        Uri uri = Uri.withAppendedPath(
                ContentUris.withAppendedId(
                        ContactsContract.Contacts.CONTENT_URI,
                        profile.getContactId()
                ),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
        );

        Glide
                .with(context)
                .using(new StreamUriLoader(context))
                .load(uri)
                .asBitmap()
                .into(imagePortalTarget);
    }

    /**
     * Derives a non-negative palette index. It uses the hash of the user's display name, else the
     * profile's contact id, else 0. A null contact returns 0 without logging. Equal names give
     * equal colours; for example, two users both named "Sam" share one.
     */
    public static int avatarColorIndex(CombinedContact contact) {
        int colorIndex = 0;
        if (contact != null) {
            UserItem user = contact.getContact();
            if (user != null) {
                if (user.getDisplayName() != null) {
                    colorIndex = user.getDisplayName().hashCode();
                } else {
                    colorIndex = 0;
                    Logger.warn("User %d has empty SEQ", user.getId());
                }
            } else {
                InternalContact profile = contact.getProfile();
                if (profile != null) {
                    Long contactId = profile.getContactId();
                    if (contactId != null) {
                        // intValue keeps only the low 32 bits of the id; the abs below removes the
                        // sign.
                        colorIndex = contactId.intValue();
                    }
                }
            }

            colorIndex = Math.abs(colorIndex);
        }
        return colorIndex;
    }

    /**
     * Only AvatarImageView2 and TriangleImageView get a fallback; other ImageView types keep
     * whatever they were showing.
     */
    private static void setFallbackAvatar(ImageView view, String text, int colorIndex) {
        if (view instanceof AvatarImageView2) {
            AvatarUtils.setTextAvatar((AvatarImageView2) view, text, colorIndex);
        } else if (view instanceof TriangleImageView) {
            AvatarUtils.setTriangleFallback((TriangleImageView) view, text, colorIndex);
        }
    }

    /**
     * Uses the same sizing rule as setTextAvatar, but takes a ready colour value instead of a
     * palette index.
     */
    private static void setColorFallback(AvatarImageView2 iv, String text, int color) {
        int frameWidth = iv.getWidth();
        int frameHeight = iv.getHeight();
        if (frameWidth <= 0 || frameHeight <= 0) {
            ViewGroup.LayoutParams lp = iv.getLayoutParams();
            frameWidth = lp.width;
            frameHeight = lp.height;
        }

        ColorDrawable drawable = new ColorDrawable(color);
        if (frameWidth > 0 && frameHeight > 0) {
            drawable.setBounds(0, 0, frameWidth, frameHeight);
        }
        iv.setImageDrawable(drawable);
        iv.setText(text);
    }

    /**
     * The colour goes on the background and the image is cleared, so the background shows behind
     * the text.
     */
    private static void setTriangleFallback(TriangleImageView view, String text, int colorIndex) {
        final int color = AvatarUtils.avatarColor(view.getContext(), colorIndex);
        view.setBackgroundColor(color);
        view.setText(text);
        view.setImageDrawable(null);
    }

    /**
     * Returns the first char of the chosen name, or " " for a null contact or when
     * StringUtils.isEmpty rejects the name. Only a null name moves on to the next source, so an
     * empty first name is not replaced by the last name.
     */
    public static String initialOf(@Nullable CombinedContact contact) {
        if (contact == null) {
            return " ";
        }

        String s = contact.getFirstName();
        if (s == null) {
            s = contact.getLastName();
            if (s == null) {
                // When a user item exists, its first name is the last source tried; the profile
                // name is consulted only for contacts without one.
                if (contact.getContact() != null) {
                    s = contact.getContact().getFirstName();
                } else {
                    InternalContact profile = contact.getProfile();
                    if (profile != null) {
                        s = profile.getName();
                    }
                }
            }
        }

        if (StringUtils.isEmpty(s)) {
            return " ";
        } else {
            return s.substring(0, 1);
        }
    }

    /**
     * Maps an index into the cached palette by modulo; with a 6-colour array, index 13 gives 13 %
     * 6 = 1. The context is read only on the call that loads the array.
     */
    private static int avatarColor(Context context, final int colorIdx) {
        if (cachedColors == null) {
            Preconditions.checkNotBlank(context, "context");

            cachedColors = context.getResources().getIntArray(R.array.avatar_colors);
        }

        return cachedColors[colorIdx % cachedColors.length];
    }

    /**
     * colorRes holds an ARGB colour value, as passed from setTextAvatar. Bounds are set only when
     * both sides are positive.
     */
    private static Drawable createColorDrawable(int colorRes, int frameWidth, int frameHeight) {
        ColorDrawable drawable = new ColorDrawable(colorRes);
        if (frameWidth > 0 && frameHeight > 0) {
            drawable.setBounds(0, 0, frameWidth, frameHeight);
        }
        return drawable;
    }
}
