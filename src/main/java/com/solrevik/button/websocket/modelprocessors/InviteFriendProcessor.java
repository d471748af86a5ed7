/*
 * Handles friend-invite actions, one per direction, that the InviteProcessor base calls inside a
 * database runnable. An invite from another user runs UserItemProcessor over the payload and
 * resolves or creates the sender as a user with a linked contact. If that user's state passes the
 * Values.notEqual check against 1, it gets invite state 1, a BEInviteReceived post and a type 1
 * news item. An invite the main user sent to someone else either deletes that user's news item or
 * sets invite state 2 and keeps a type 2 news item.
 */
package com.solrevik.button.websocket.modelprocessors;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.solrevik.button.db.model.NewsItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.NewsItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.common.BEInviteReceived;
import com.solrevik.button.logger.ButtonLogger;
import com.solrevik.button.preferencehelper.com.solrevik.button.utils.Values;
import com.solrevik.button.websocket.events.ButtonEvent;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

class InviteFriendProcessor extends InviteProcessor {

    @Override
    void inviteActionReceived(final Context appContext, final ButtonEvent currentEvent, final JsonNode node, final String otherUserSeq) {
        UserItemProcessor userProcessor = new UserItemProcessor(3);
        userProcessor.process(appContext, currentEvent, node);

        // A missing or non-numeric ts, such as "ts":"1700", falls back to the device's current
        // time in milliseconds.
        JsonNode tsNode = node.path("ts");
        long ts;
        if (!tsNode.isMissingNode() && tsNode.isNumber()) {
            ts = tsNode.asLong();
        } else {
            ts = System.currentTimeMillis();
        }

        UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, otherUserSeq);
        // An unknown sender is inserted with only its seq and then given a linked contact, so the
        // lookups below always have a user id.
        if (userItem == null) {
            userItem = createNewUser(appContext, otherUserSeq);
            CombinedContactRepository.ensureContactWithLinkedUserItem(appContext, userItem);
        }
        if (Values.notEqual(userItem.getUserState(), 1)) {
            // At most one news item per user is reused here; a fresh one has a null id, which
            // later chooses insert over update.
            NewsItem newsItem = NewsItemRepository.getNewsItemForUserId(appContext, userItem.getId());
            if (newsItem == null) {
                newsItem = new NewsItem();
            }

            JsonNode msisdnNode = node.path("msisdn");
            String msisdn = null;
            if (msisdnNode.isTextual()) {
                msisdn = msisdnNode.asText();
            }

            // A non-text or empty msisdn leaves both the stored phone number and the news item's
            // DATA1 as they were.
            if (!TextUtils.isEmpty(msisdn)) {
                newsItem.setDATA1(msisdn);
                userItem.setPhoneNumber(msisdn);
            }

            userItem.setInviteState(1);
            UserItemRepository.update(appContext, userItem);
            // Posted after the user row is updated, so the event carries any phone number just
            // taken from msisdn.
            EventBus.getDefault().post(new BEInviteReceived(userItem.getFirstName(), userItem.getLastName(), userItem.getSeq(),userItem.getPhoneNumber()));

            // Date, owner, unread flag and type 1 are set on both new and reused items, so a
            // repeat invite resets an already-read item to unread.
            newsItem.setDate(new Date(ts));
            newsItem.setUserId(userItem.getId());
            newsItem.setRead(false);
            newsItem.setType(1);
            if (newsItem.getId() == null) {
                NewsItemRepository.insert(appContext, newsItem);
            } else {
                NewsItemRepository.update(appContext, newsItem);
            }
        }
    }

    @Override
    void inviteActionSent(final Context appContext, final String mainUserSeq, final String otherUserSeq) {
        ButtonLogger.debug("InviteFriend: inviteActionSent: " + otherUserSeq);
        // An invite addressed to the main user's own seq, compared ignoring case, changes nothing.
        if (!otherUserSeq.equalsIgnoreCase(mainUserSeq)) {
            UserItem userItem = UserItemRepository.getUserItemForSeq(appContext, otherUserSeq);
            if (userItem == null) {
                userItem = createNewUser(appContext, otherUserSeq);
                CombinedContactRepository.ensureContactWithLinkedUserItem(appContext, userItem);
            }
            // When the user's state matches 1 or 3 under Values.in, the news item is removed and
            // the invite state is left as it is.
            if (Values.in(userItem.getUserState(), 1, 3)) {
                NewsItemRepository.deleteNewsItemWithUserId(appContext, userItem.getId());
            } else {
                userItem.setInviteState(2);
                UserItemRepository.update(appContext, userItem);

                NewsItem newsItem = NewsItemRepository.getNewsItemForUserId(appContext, userItem.getId());
                if (newsItem == null) {
                    newsItem = new NewsItem();
                    newsItem.setDate(new Date());
                    newsItem.setUserId(userItem.getId());
                    newsItem.setRead(false);
                    newsItem.setType(2);
                    NewsItemRepository.insert(appContext, newsItem);
                } else if (Values.equal(newsItem.getType(),3)) {
                    newsItem.setRead(false);
                    newsItem.setDate(new Date());
                    newsItem.setType(2);
                    NewsItemRepository.update(appContext, newsItem);
                }
            }
        }
    }
}
