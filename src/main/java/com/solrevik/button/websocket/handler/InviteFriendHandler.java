/*
 * Keeps invite state in the local store for the two cases split by the base handler. For an invite
 * from another user, it runs a UserProcessor built with 3 and finds or creates the sender. It then
 * stores an optional referral code, sets score 1, posts an InviteReceived event and saves a news
 * item of priority 1 dated at the event time. For an invite sent by the current user, it finds or
 * creates the target and either clears the target's news items or sets score 2 and keeps a news
 * item of priority 2.
 */
package com.solrevik.button.websocket.handler;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.ServerTime;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.query.CombinedContacts;
import com.solrevik.button.db.model.query.NewsItemStore;
import com.solrevik.button.db.model.query.UserStore;
import com.solrevik.button.events.backend.InviteReceived;
import com.solrevik.button.websocket.core.Message2;
import com.solvarel.common.Nullables;
import com.jaldatro.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

class InviteFriendHandler extends AbstractEventHandler {
    @Override
    void handleFriendEvent(Context context, Message2 msg, JsonNode node, String senderName) {
        new UserProcessor(3).process(context, msg, node);

        JsonNode eventTimeNode = node.path("ts");
        // A numeric "ts" is used as is; otherwise the current server time is taken, so the news
        // item below gets a date in both cases.
        long eventTime = eventTimeNode.isNumber() ? eventTimeNode.asLong() : ServerTime.currentServerTime();

        UserItem sender = UserStore.findByRemoteId(context, senderName);
        if (sender == null) {
            sender = createUser(context, senderName);
            // A new sender has no contact link yet, so a lookup is started asynchronously, and the
            // code below does not wait for it.
            CombinedContacts.getContactWithLinkedUserItemAsync(context, sender);
        }

        // The update, event and news item below are produced only when this check of the sender's
        // state against 1 passes.
        if (Nullables.isIntNotEqualToOrNull(sender.getUserState(), 1)) {
            // An existing item for the sender is reused, so repeated invites from one sender
            // update a single news item.
            NewsItem newsItem = NewsItemStore.getNewsItemByUserId(context, sender.getId());
            if (newsItem == null) {
                newsItem = new NewsItem();
            }

            JsonNode referralCodeNode = node.path("msisdn");
            String referralCode = referralCodeNode.isTextual() ? referralCodeNode.asText() : null;
            // An absent, non-text or empty "msisdn" leaves the headline and the stored referral
            // code unchanged.
            if (!TextUtils.isEmpty(referralCode)) {
                newsItem.setHeadline(referralCode);
                sender.setReferralCode(referralCode);
            }
            sender.setScore(1);
            UserStore.updateUserQuietly(context, sender);

            // Built after the user update, so the event carries the referral code just stored, or
            // an earlier one when none arrived.
            InviteReceived event = new InviteReceived(
                    sender.getFirstName(), sender.getLastName(), sender.getSeq(), sender.getReferralCode()
            );
            EventBus.getDefault().post(event);

            newsItem.setPublishedAt(new Date(eventTime));
            newsItem.setOwnerId(sender.getId());

            newsItem.setPinned(false);
            newsItem.setPriority(1);

            // A null news id marks an item that was never stored, so it is inserted; a reused item
            // is updated.
            if (newsItem.getNewsId() == null) {
                NewsItemStore.insertNewsItem(context, newsItem);
            }
            else {
                NewsItemStore.updateNewsItem(context, newsItem);
            }
        }
    }

    @Override
    void handleInviteAction(Context context, String mainUserName, String targetName) {
        Logger.debug("InviteFriend: inviteActionSent: " + targetName);

        // The self check is case-insensitive here, while the base handler compares names exactly.
        if (!targetName.equalsIgnoreCase(mainUserName)) {
            UserItem targetUserItem = UserStore.findByRemoteId(context, targetName);
            if (targetUserItem == null) {
                targetUserItem = createUser(context, targetName);
                CombinedContacts.getContactWithLinkedUserItemAsync(context, targetUserItem);
            }

            // A target in state 1 or 3 has its news items removed, and its score and news item are
            // left untouched.
            if (Nullables.isIntIn(targetUserItem.getUserState(), 1, 3)) {
                NewsItemStore.deleteNewsItemsOfUser(context, targetUserItem.getId());
                return;
            }

            targetUserItem.setScore(2);
            UserStore.updateUserQuietly(context, targetUserItem);

            NewsItem newsItem = NewsItemStore.getNewsItemByUserId(context, targetUserItem.getId());
            if (newsItem == null) {
                newsItem = new NewsItem();
                newsItem.setPublishedAt(new Date(ServerTime.currentServerTime()));
                newsItem.setOwnerId(targetUserItem.getId());

                newsItem.setPinned(false);
                newsItem.setPriority(2);
                NewsItemStore.insertNewsItem(context, newsItem);
            }
            else {
                // An existing item is changed only at priority 3, where it becomes priority 2,
                // unpinned and redated; other priorities leave it as is.
                if (Nullables.isIntEqualTo(newsItem.getPriority(), 3)) {
                    newsItem.setPinned(false);
                    newsItem.setPublishedAt(new Date(ServerTime.currentServerTime()));
                    newsItem.setPriority(2);

                    NewsItemStore.updateNewsItem(context, newsItem);
                }
            }
        }
    }

}
