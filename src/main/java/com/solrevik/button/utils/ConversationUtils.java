/*
 * Creates, looks up and deletes conversation records and their membership rows through the
 * repository classes. A group conversation is inserted first and then gets one membership row per
 * resolvable user seq, while a personal conversation is reused when one exists for the user or
 * built with an external id derived from both users' seqs. The assistance chat pairs a dedicated
 * assistance user with a support-group conversation; creating or removing either one posts a
 * BEAssistanceChanged event on the default EventBus.
 */
package com.solrevik.button.utils;

import android.content.Context;

import com.solrevik.button.db.model.ConversationItem;
import com.solrevik.button.db.model.ConversationUserItem;
import com.solrevik.button.db.model.UserItem;
import com.solrevik.button.db.model.repository.CombinedContactRepository;
import com.solrevik.button.db.model.repository.ConversationRepository;
import com.solrevik.button.db.model.repository.ConversationUserItemRepository;
import com.solrevik.button.db.model.repository.UserItemRepository;
import com.solrevik.button.eventbus.users.BEAssistanceChanged;
import com.solrevik.button.logger.ButtonLogger;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConversationUtils {


	/**
	 * Stores a conversation in state 0 whose last-message date equals its creation date, with no
	 * creator, admin flag or members set; callers add members separately, for example through
	 * addUsers with the returned item's id.
	 */
	public static ConversationItem createConversation(Context context) {
		ConversationItem conversationItem = new ConversationItem();
		conversationItem.setCreationDate(new Date());
		conversationItem.setState(0);
		conversationItem.setLastMessageDate(conversationItem.getCreationDate());

		ConversationRepository.insert(context, conversationItem);
		return conversationItem;
	}

	/**
	 * Adds one membership row per seq that resolves to a stored user, each stamped with its own
	 * current date; unknown seqs are skipped silently, duplicate seqs give duplicate rows, and an
	 * empty list adds nothing.
	 */
	public static void addUsers(Context context, Long conversationId, List<String> userItemSeqs) {
		for (String userItemSeq : userItemSeqs) {
			UserItem userItem = UserItemRepository.getUserItemForSeq(context, userItemSeq);
			if (userItem != null) {
				ConversationUserItem conversationUserItem = new ConversationUserItem();
				conversationUserItem.setAddedDate(new Date());
				conversationUserItem.setUserId(userItem.getId());
				conversationUserItem.setConversationId(conversationId);
				ConversationUserItemRepository.insert(context, conversationUserItem);
			}
		}
	}

	public static ConversationItem createConversationForUsers(final Context context, List<String> userItemSeqs, boolean onlyOnePersonal) {
		ConversationItem conversationItem = null;
		// With onlyOnePersonal and exactly one seq, the personal conversation for that user is
		// reused or created; if the seq resolves to no user, control falls through and a group
		// conversation is built instead.
		if (onlyOnePersonal && userItemSeqs.size() == 1)
		{
			String userItemSeq = userItemSeqs.get(0);
			final UserItem userItem = UserItemRepository.getUserItemForSeq(context, userItemSeq);
			if (userItem != null)
			{
				conversationItem = ConversationRepository.getConversationPersonalForUserId(context, userItem.getId());
				if (conversationItem == null) {

					// Returns null when the single user is the main user, and that null is passed
					// straight back to the caller.
					conversationItem = createConversationForUser(context, userItem);

				}
				return conversationItem;
			}
		}



		// Group path: the main user is recorded as creator and the item is flagged admin; it is
		// inserted before addUsers so the membership rows can take its id.
		conversationItem = new ConversationItem();
		conversationItem.setCreationDate(new Date());
		conversationItem.setState(0);
		conversationItem.setLastMessageDate(conversationItem.getCreationDate());
		conversationItem.setCreatorUserId(UserItemRepository.getMainUserItemId(context));
		conversationItem.setIsAdmin(true);

		ConversationRepository.insert(context, conversationItem);
		addUsers(context,conversationItem.getId(),userItemSeqs);
		return conversationItem;
	}

	public static void deleteConversation(Context context, Long conversationId)
	{
		// A null id is ignored; the conversation row is deleted before every membership row for
		// that id.
		if (conversationId != null) {
			ConversationRepository.deleteConversationItemWithId(context, conversationId);
			ConversationUserItemRepository.deleteAllConversationUsers(context,conversationId);
		}
	}

	/**
	 * Finds or creates both the assistance user and the assistance conversation and returns the
	 * conversation; BEAssistanceChanged(true) is posted only when at least one of the two had to
	 * be created, so repeat calls stay silent.
	 */
	public static ConversationItem createAssistanceChat(Context context) {
		boolean isNewChat = false;

		UserItem userItem = UserItemRepository.getAssistanceUser(context);

		// A new assistance user gets the maximum order index and user state 4, is marked
		// initialised and not main, and is then linked into the combined contacts.
		if (userItem == null) {
			isNewChat = true;
			userItem = new UserItem();
			userItem.setOrderIndex(UserItem.MAX_ORDER);
			userItem.setUserState(4);
			userItem.setInformationInitialized(true);
			userItem.setIsMainUser(false);
			UserItemRepository.insert(context, userItem);
			CombinedContactRepository.checkOrSetCombineUser(context, userItem);
		}

		// Runs on every call, whether the assistance user is new or already stored.
		CombinedContactRepository.updateStateForUserItem(context, userItem);

		ConversationItem conversationItem = ConversationRepository.getAssistanceChat(context);

		if (conversationItem == null) {
			isNewChat = true;
			conversationItem = new ConversationItem();
			conversationItem.setCreationDate(new Date());
			conversationItem.setState(4);
			conversationItem.setOrderIndex(ConversationItem.MAX_ORDER);
			conversationItem.setLastMessageDate(conversationItem.getCreationDate());
			conversationItem.setSupportGroup(true);

			// Uses insertWithEvent, unlike the plain insert used by the other creators in this
			// class.
			ConversationRepository.insertWithEvent(context, conversationItem);
		}

		ButtonLogger.debug("createAssistanceChat: " + isNewChat);
		if (isNewChat)
			EventBus.getDefault().post(new BEAssistanceChanged(true));

		return conversationItem;
	}

	/**
	 * Deletes the assistance conversation and user when present, and posts
	 * BEAssistanceChanged(false) only if at least one was deleted.
	 */
	public static void removeAssistance(Context context) {

		boolean isRemoved = false;
		ConversationItem conversationItem = ConversationRepository.getAssistanceChat(context);
		if (conversationItem != null) {
			isRemoved = true;
			conversationItem.delete();
		}

		UserItem userItem = UserItemRepository.getAssistanceUser(context);
		if (userItem != null) {
			isRemoved = true;
			// The id is read before delete() so the combined-contact cleanup still receives it.
			Long userId = userItem.getId();
			userItem.delete();
			CombinedContactRepository.processUserItemDeleted(context, userId);
		}

		ButtonLogger.debug("removeAssistance: " + isRemoved);
		if (isRemoved)
			EventBus.getDefault().post(new BEAssistanceChanged(false));

	}

	/**
	 * Builds a personal conversation hidden from the chat list, storing only the given user as a
	 * membership row. A main user must exist, because its seq is read unconditionally. Returns
	 * null and stores nothing when the given user is the main user.
	 */
	public static ConversationItem createConversationForUser(final Context context, final UserItem userItem) {
		final UserItem mainUser = UserItemRepository.getMainUserItem(context);
		ConversationItem conversationItem = new ConversationItem();
		conversationItem.setPersonal(true);
		conversationItem.setVisibleInChatList(false);
		conversationItem.setUserItem(userItem);
		String mainUserSeq = mainUser.getSeq();
		String userSeq = userItem.getSeq();
		if (mainUserSeq.equals(userSeq))
			conversationItem = null;
		else {
			String p2pConversationId;
			// Ordering the two seqs lexicographically gives both sides the same external id: seqs
			// a1 and b2 give p2p_a1_b2 whichever of them is the main user.
			if (mainUserSeq.compareTo(userSeq) < 0) {
				p2pConversationId = "p2p_" + mainUserSeq + "_" + userSeq;
			} else {
				p2pConversationId = "p2p_" + userSeq + "_" + mainUserSeq;
			}
			conversationItem.setExtConversationId(p2pConversationId);
			conversationItem.setCreationDate(new Date());
			conversationItem.setState(0);
			conversationItem.setLastMessageDate(conversationItem.getCreationDate());
			ConversationRepository.insert(context, conversationItem);

			ConversationUserItem conversationUserItem = new ConversationUserItem();
			conversationUserItem.setAddedDate(new Date());
			conversationUserItem.setUserId(userItem.getId());
			conversationUserItem.setConversationId(conversationItem.getId());
			ConversationUserItemRepository.insert(context, conversationUserItem);

		}
		return conversationItem;
	}

}
