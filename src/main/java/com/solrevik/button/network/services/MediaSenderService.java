package com.solrevik.button.network.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.MediaContentItem;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.ConversationStore;
import com.solrevik.button.db.model.query.MediaContentHelper;
import com.solrevik.button.db.model.query.MediaItemHelper;
import com.solrevik.button.db.model.query.MessageItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.utils.MediaUploadManager;
import com.solvarel.common.Nullables;
import com.solvarel.common.Strings;
import com.jaldatro.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queues media content for upload. Intents are handled one at a time, off the main thread.
 */
public class MediaSenderService extends IntentService {

  private static final String PARAM_CONTAINER_ITEM_ID = "CONTAINER_ITEM_ID";
  private static final String PARAM_IS_CLIENT_AVATAR = "USER_AVATAR";

  /**
   * Uptime of the last accepted "send all" start. It starts at 0, so a request made under 20 s
   * after boot is also skipped.
   */
  private static long lastStartMillis;

  public MediaSenderService() {
    super("MediaSenderService");
  }

  public static void startSendingItem(Context context, long containerItemId) {
    context.startService(new Intent(context, MediaSenderService.class)
        .putExtra(PARAM_CONTAINER_ITEM_ID, containerItemId));
  }

  public static void startSendingItemWithAvatar(Context context, long containerItemId, boolean isClientAvatar) {
    context.startService(new Intent(context, MediaSenderService.class)
        .putExtra(PARAM_CONTAINER_ITEM_ID, containerItemId)
        .putExtra(PARAM_IS_CLIENT_AVATAR, isClientAvatar)
    );
  }

  public static void startSendingNotSentMedia(Context context) {
    long currentMillis = SystemClock.uptimeMillis();
    // Only accepted starts reset the window. For example, a start at uptime 100_000 is accepted,
    // one at 115_000 is skipped (15_000 < 20_000), and one at 121_000 is accepted.
    if (currentMillis - lastStartMillis < 20_000) {
      Logger.i("startSendingNotSentMedia: skip");
    } else {
      lastStartMillis = currentMillis;
      Logger.i("startSendingNotSentMedia");
      context.startService(new Intent(context, MediaSenderService.class));
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    final UserItem client = UserStore.getCurrentUser();
    if (client == null) {
      return;
    }

    List<MediaContentItem> allMediaContentItems;

    // -1 is the sentinel for "upload everything". An intent sent without an item id takes that
    // path.
    long containerItemId = intent.getLongExtra(PARAM_CONTAINER_ITEM_ID, -1);
    final boolean isClientAvatar = intent.getBooleanExtra(PARAM_IS_CLIENT_AVATAR, false);
    if (containerItemId == -1) {
      Logger.i("Upload all media");
      allMediaContentItems = MediaContentHelper.findByStates(getApplicationContext());
      if (allMediaContentItems != null) {
        // Deletes orphaned content from this list in place before uploading, so deleted content is
        // never queued.
        removeFromLostMedia(allMediaContentItems, client);
      }
    } else {
      MediaContentItem containerItem = MediaContentHelper.findById(this, containerItemId);
      if (containerItem == null) {
        return;
      }
      // Content already in status 3 or 4 is not queued again.
      if (Nullables.isIntIn(containerItem.getStatus(), 3, 4)) {
        return;
      }
      allMediaContentItems = Collections.singletonList(containerItem);
    }
    if (allMediaContentItems == null) {
      Logger.i("allMediaContentItems null");
      return;
    }
    for (MediaContentItem containerItem : allMediaContentItems) {
      List<MediaItem> mediaItems = containerItem.getMediaItems();
      if (mediaItems != null) {
        int needUploads = mediaItems.size();
        int uploadedCount = 0;
        for (MediaItem mediaItem : mediaItems) {
          // Items at position 4 or 5 count as already uploaded.
          if (Nullables.isIntIn(mediaItem.getPosition(), 4, 5)) {
            uploadedCount++;
          }
        }
        if (needUploads == uploadedCount) {
          Logger.i("All media uploaded");
          continue;
        }

        // This check comes before the status change, so content is never marked 2 when there is
        // nowhere to upload it.
        if (Strings.isBlank(CacheUtils.getMediaUploadDir(this))) {
          Logger.d("MediaSenderService: cache not ready");
          return;
        }

        // Status 2 is saved before queueing. removeFromLostMedia skips status 2, so a later
        // "upload all" pass does not delete content that is queued.
        containerItem.setStatus(2);
        MediaContentHelper.update(this, containerItem);

        MediaUploadManager.getInstance(this).queueUpload(containerItem, null, isClientAvatar);
      }
    }
  }

  // Deletes media content (and its media items) that no message or conversation refers to
  private void removeFromLostMedia(List<MediaContentItem> allMediaContentItems, UserItem client) {
    if (allMediaContentItems.isEmpty()) {
      Logger.d("removeFromLostMediaForNotSentMessages: none");
      return;
    }
    List<MediaContentItem> sents = new ArrayList<>();
    Context context = getApplicationContext();
    String avatarKey = client.getAvatarUrl();
    String descriptionKey = client.getBio();
    long clientMessageItemId = client.getId();

    for (MediaContentItem containerItem : allMediaContentItems) {
      if (containerItem == null) {
        continue;
      }
      if (containerItem.getId() == null) {
        continue;
      }

      // Content in status 2 is queued for upload and must not be pruned.
      if (containerItem.getStatus() == 2) {
        continue;
      }

      final String cardToken = containerItem.getKey();

      // Content whose key equals the client's avatar url or bio is kept.
      if (Nullables.isStringIn(cardToken, avatarKey, descriptionKey)) {
        continue;
      }

      if (MessageItemStore.findMessageItemByIdsFiltered(context,
          containerItem.getId(), clientMessageItemId, true) != null) {
        continue;
      }

      if (ConversationStore.getConversationByIdentifier(context,
          cardToken) != null) {
        continue;
      }
      sents.add(containerItem);
    }
    // The list passed in must support removeAll.
    allMediaContentItems.removeAll(sents);

    // Media items are deleted before their containing content row.
    for (MediaContentItem sent : sents) {
      List<MediaItem> mediaItems = sent.getMediaItems();
      if (mediaItems != null) {
        for (MediaItem mediaItem : mediaItems) {
          MediaItemHelper.delete(context, mediaItem);
        }
      }
      MediaContentHelper.delete(context, sent);
    }
  }
}
