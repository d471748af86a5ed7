/*
 * Holds one lazily created presenter of each kind for the whole process and hands out the stored
 * instance on every later call. Three getters take an id and replace their stored presenter when
 * it was made for another id, so only the latest id's presenter is kept. Getters that take a
 * Context use it only when they build the presenter. reset swaps in a new provider, so the next
 * call through get() starts with nothing cached.
 */
package com.solrevik.button;

import android.content.Context;

import com.solrevik.button.stories.call.presenter.CallPresenterImpl;
import com.solrevik.button.stories.common.viewer.ViewerPresenter;
import com.solrevik.button.stories.common.viewer.ViewerPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationView;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.AvatarState;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.GroupAvatarPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.SetConversationAvatarPresenter;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.SetConversationAvatarPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationSettingsPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationSettingsPresenterImpl;
import com.solrevik.button.stories.conversation.presenters.settings.SettingsPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.SettingsPresenterImpl;
import com.solrevik.button.stories.friends.activities.selectfriends.FriendSelectionPresenter;
import com.solrevik.button.stories.friends.activities.selectfriends.FriendSelectionPresenterImpl;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserPresenter;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserPresenterImpl;
import com.solrevik.button.stories.friends.presenters.invite.DefaultUsersPresenter;
import com.solrevik.button.stories.friends.presenters.invite.UsersPresenter;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenter;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenterImpl;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoPresenter;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoPresenterImpl;
import com.solrevik.button.stories.mobileplan.picker.MediaPickerLauncher;
import com.solrevik.button.stories.mobileplan.picker.PickerLauncher;
import com.solrevik.button.stories.offers.ChannelListPresenterImpl;
import com.solrevik.button.stories.offers.detail.OfferDetailPresenter;
import com.solrevik.button.stories.offers.detail.OfferDetailPresenterImpl;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenter;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenterImpl;
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserPresenter;
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserPresenterImpl;
import com.solrevik.button.stories.search.core.SearchPresenter;
import com.solrevik.button.stories.search.core.SearchView2;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsPresenter;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsPresenterImpl;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyPresenter;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyPresenterImpl;

public class PresenterProvider {

    private EditUserInfoPresenter editUserPresenter;
    private CallPresenterImpl callPresenter;
    /**
     * Declared as ConversationView; getConversationPresenter fills it with a
     * ConversationPresenterImpl.
     */
    private ConversationView conversationPresenter;

    /**
     * Created at class load, so get never returns null; a reference kept from before a reset still
     * points at the old presenters.
     */
    private static PresenterProvider instance = new PresenterProvider();
    private AvatarPresenter avatarPresenter;
    private SetConversationAvatarPresenterImpl conversationAvatarPresenter;
    private SettingsPresenter settingsPresenter;
    private ConversationSettingsPresenter conversationSettingsPresenter;
    /**
     * Filled with a MediaPickerLauncher by getPickerLauncher.
     */
    private PickerLauncher mobilePlanPresenter;
    private GroupAvatarPresenterImpl groupAvatarPresenter;
    private ViewerPresenterImpl viewerPresenter;
    private UsersPresenter friendsPresenter;
    private CombinedUserPresenter combinedUserPresenter;
    /**
     * Filled with a SearchPresenter by getSearchPresenter.
     */
    private SearchView2 searchPresenter;

    /**
     * Handed out as the concrete ChannelListPresenterImpl rather than an interface.
     */
    private ChannelListPresenterImpl offersPresenter;
    private PrivacyPresenter privacyPresenter;
    private EmailPresenter emailPresenter;
    private GetUserPresenter getUserPresenter;
    private ChatSettingsPresenter chatSettingsPresenter;
    private FriendSelectionPresenter friendsActivityPresenter;
    /**
     * Filled with an OfferDetailPresenterImpl by getOffersListPresenter.
     */
    private OfferDetailPresenter offersListPresenter;

    /**
     * Private, so the only instances are the one made at class load and those made by reset.
     */
    private PresenterProvider() {
        // no public constructor
    }

    public static PresenterProvider get() {
        return instance;
    }

    /**
     * Every cached presenter becomes unreachable through get(), and the next getter call builds a
     * fresh one; nothing on the old presenters is closed or released here.
     */
    public static void reset() {
        instance = new PresenterProvider();
    }

    public ConversationSettingsPresenter getSettingsPresenter(long conversationId) {
        // Returns the cached presenter only for the same conversation: asking for conversation 7
        // after conversation 5 builds a new ConversationSettingsPresenterImpl and drops the old
        // one.
        if (conversationSettingsPresenter == null||conversationSettingsPresenter.getConversationId()!=conversationId) {
            conversationSettingsPresenter = new ConversationSettingsPresenterImpl();
        }
        return conversationSettingsPresenter;
    }

    public SettingsPresenter getSettingsPresenterForId(long conversationId) {
        // Same per-conversation rule as getSettingsPresenter but kept in a separate field, so the
        // two settings presenters for one conversation are distinct objects.
        if (settingsPresenter == null || settingsPresenter.getConversationId()!=conversationId) {
            settingsPresenter = new SettingsPresenterImpl();
        }
        return settingsPresenter;
    }

    public EditUserInfoPresenter getEditUserInfoPresenter() {
        if (editUserPresenter == null) {
            editUserPresenter = new EditUserInfoPresenterImpl();
        }
        return editUserPresenter;
    }

    /** Creates the call presenter up front, so an incoming call finds it ready. */
    public void init(Context context) {
        getCallPresenter(context);
    }

    public CallPresenterImpl getCallPresenter(Context context) {
        // The context is used only on the first call, passed to CallPresenterImpl.getInstance;
        // later calls ignore it and return the stored presenter.
        if (callPresenter == null) {
            callPresenter = CallPresenterImpl.getInstance(context);
        }
        return callPresenter;
    }

    public SetConversationAvatarPresenter getSetConversationAvatarPresenter() {
        if (conversationAvatarPresenter == null) {
            conversationAvatarPresenter = new SetConversationAvatarPresenterImpl();
        }
        return conversationAvatarPresenter;
    }

    public AvatarPresenter getAvatarPresenter() {
        if (avatarPresenter == null) {
            avatarPresenter = new AvatarPresenterImpl();
        }
        return avatarPresenter;
    }

    public ConversationView getConversationPresenter() {
        if (conversationPresenter == null) {
            conversationPresenter = new ConversationPresenterImpl();
        }
        return conversationPresenter;
    }

    public AvatarState getGroupAvatarPresenter() {
        if (groupAvatarPresenter == null) {
            groupAvatarPresenter = new GroupAvatarPresenterImpl();
        }
        return groupAvatarPresenter;
    }

    /**
     * One MediaPickerLauncher serves every caller until reset.
     */
    public PickerLauncher getPickerLauncher() {
        if(mobilePlanPresenter == null){
            mobilePlanPresenter = new MediaPickerLauncher();
        }
        return mobilePlanPresenter;
    }

    public ChannelListPresenterImpl getOffersPresenter() {
        if (offersPresenter == null) {
            offersPresenter = new ChannelListPresenterImpl();
        }
        return offersPresenter;
    }

    public ViewerPresenter getViewerPresenter(Context context) {
        // Built with the first caller's context; later calls with another context still get that
        // same presenter.
        if (viewerPresenter == null) {
            viewerPresenter = new ViewerPresenterImpl(context);
        }
        return viewerPresenter;
    }

    public UsersPresenter getFriendsPresenter() {
        if (friendsPresenter == null) {
            friendsPresenter = new DefaultUsersPresenter();
        }
        return friendsPresenter;
    }

    public CombinedUserPresenter getCombinedUserPresenter(long contactId) {
        // A presenter reporting contact id 0 or another id is replaced. Asking for contact 12
        // twice reuses one presenter, while asking for contact 0 builds a new one on every call.
        if (combinedUserPresenter == null || combinedUserPresenter.getContactId() == 0 || combinedUserPresenter.getContactId() != contactId) {
            combinedUserPresenter = new CombinedUserPresenterImpl(contactId);
        }
        return combinedUserPresenter;
    }

    public SearchView2 getSearchPresenter() {
        if (searchPresenter == null) {
            searchPresenter = new SearchPresenter();
        }
        return searchPresenter;
    }

    public PrivacyPresenter getPrivacyPresenter(Context context) {
        if (privacyPresenter == null) {
            // Built with the application context of the first caller, not the context passed in.
            privacyPresenter = new PrivacyPresenterImpl(context.getApplicationContext());
        }
        return privacyPresenter;
    }

    public EmailPresenter getEmailPresenter(){
        if (emailPresenter == null) {
            emailPresenter = new EmailPresenterImpl();
        }
        return emailPresenter;
    }

    public GetUserPresenter getGetUserPresenter() {
        if (getUserPresenter == null) {
            getUserPresenter = new GetUserPresenterImpl();
        }
        return getUserPresenter;
    }

    public ChatSettingsPresenter getChatSettingsPresenter(Context context) {
        if (chatSettingsPresenter == null) {
            // Unlike the privacy presenter, this one gets the first caller's context exactly as
            // passed.
            chatSettingsPresenter = new ChatSettingsPresenterImpl(context);
        }
        return chatSettingsPresenter;
    }

    public FriendSelectionPresenter getFriendsActivityPresenter() {
        if (friendsActivityPresenter == null) {
            friendsActivityPresenter = new FriendSelectionPresenterImpl();
        }
        return friendsActivityPresenter;
    }

    public OfferDetailPresenter getOffersListPresenter() {
        if (offersListPresenter == null) {
            offersListPresenter = new OfferDetailPresenterImpl();
        }
        return offersListPresenter;
    }

}
