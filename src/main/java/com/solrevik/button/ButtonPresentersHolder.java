/*
 * Keeps one lazily created presenter per screen in a process-wide holder, so a screen that asks
 * for a presenter again gets the same object and whatever state it holds. Each getter checks its
 * field, builds the presenter on the first request and returns the stored instance after that,
 * until reset() swaps in a fresh holder whose fields are all empty. Three getters are keyed by an
 * id (conversation info, chat info and combined user), and they replace the stored presenter when
 * it reports a different id. Getters that take a Context use it only when they create the
 * presenter, and later calls ignore the argument.
 */
package com.solrevik.button;

import android.content.Context;

import com.solrevik.button.main.presenters.main.MainFragmentPresenter;
import com.solrevik.button.main.presenters.main.MainFragmentPresenterInterface;
import com.solrevik.button.stories.assistance.presenters.SupportPresenter;
import com.solrevik.button.stories.assistance.presenters.SupportPresenterInterface;
import com.solrevik.button.stories.call.presenters.CallPresenter;
import com.solrevik.button.stories.common.viewer.ViewerPresenter;
import com.solrevik.button.stories.common.viewer.ViewerPresenterInterface;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationPresenter;
import com.solrevik.button.stories.conversation.presenters.conversation.ConversationPresenterInterface;
import com.solrevik.button.stories.conversation.presenters.conversationlist.ConversationListPresenter;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.GroupAvatarPresenter;
import com.solrevik.button.stories.conversation.presenters.groupinfo.avatar.GroupAvatarPresenterInterface;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.ChatAvatarPresenter;
import com.solrevik.button.stories.conversation.presenters.setconversationavatar.avatar.ChatAvatarPresenterInterface;
import com.solrevik.button.stories.conversation.presenters.settings.ChatInfoPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.ChatInfoPresenterInterface;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationGroupInfoPresenter;
import com.solrevik.button.stories.conversation.presenters.settings.ConversationGroupInfoPresenterInterface;
import com.solrevik.button.stories.faq.presenters.FaqsPresenter;
import com.solrevik.button.stories.faq.presenters.FaqsPresenterInterface;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserInfoPresenter;
import com.solrevik.button.stories.friends.presenters.combinedusers.combineduser.CombinedUserInfoPresenterInterface;
import com.solrevik.button.stories.friends.presenters.combinedusers.contacts.CombinedContactsPresenter;
import com.solrevik.button.stories.friends.presenters.combinedusers.contacts.CombinedContactsPresenterInterface;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenter;
import com.solrevik.button.stories.me.presenters.avatar.AvatarPresenterInterface;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoPresenter;
import com.solrevik.button.stories.me.presenters.edituserinfo.EditUserInfoPresenterInterface;
import com.solrevik.button.stories.mobileplan.presenters.chatstyle.ChatStylePresenter;
import com.solrevik.button.stories.mobileplan.presenters.chatstyle.ChatStylePresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn.AutocheckMsisdnPresenter;
import com.solrevik.button.stories.onboarding.presenters.autocheckmsisdn.AutocheckMsisdnPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.createuser.UserDataPresenter;
import com.solrevik.button.stories.onboarding.presenters.createuser.UserDataPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenter;
import com.solrevik.button.stories.onboarding.presenters.email.EmailPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.emailpin.EmailPinPresenter;
import com.solrevik.button.stories.onboarding.presenters.emailpin.EmailPinPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserDataPresenter;
import com.solrevik.button.stories.onboarding.presenters.getuser.GetUserDataPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckPresenter;
import com.solrevik.button.stories.onboarding.presenters.legalchecks.LegalCheckPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenter;
import com.solrevik.button.stories.onboarding.presenters.phonenumber.PhoneNumberPresenterInterface;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenter;
import com.solrevik.button.stories.onboarding.presenters.pin.PinPresenterInterface;
import com.solrevik.button.stories.search.presenters.SearchPresenter;
import com.solrevik.button.stories.search.presenters.SearchPresenterInterface;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsPresenter;
import com.solrevik.button.stories.settings.presenters.chat.ChatSettingsPresenterInterface;
import com.solrevik.button.stories.settings.presenters.chat.DeletedContactsPresenter;
import com.solrevik.button.stories.settings.presenters.chat.DeletedContactsPresenterInterface;
import com.solrevik.button.stories.settings.presenters.main.SettingsPresenter;
import com.solrevik.button.stories.settings.presenters.main.SettingsPresenterInterface;
import com.solrevik.button.stories.settings.presenters.msisdn.ChangeMsisdnPinPresenter;
import com.solrevik.button.stories.settings.presenters.msisdn.ChangeMsisdnPresenter;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyPresenter;
import com.solrevik.button.stories.settings.presenters.privacy.PrivacyPresenterInterface;

/**
 * This class responsible for holding all presenters.
 * It has only one instance
 */
public class ButtonPresentersHolder {

    /**
     * Created when the class is loaded, so getInstance never returns null. reset() reassigns this
     * field instead of clearing the old holder's fields, so code that kept a reference to the
     * previous holder still reaches its presenters.
     */
    private static ButtonPresentersHolder instance = new ButtonPresentersHolder();
    /**
     * Reused only while its getConversationId() matches the id requested from
     * getConversationGroupInfoPresenter.
     */
    private ConversationGroupInfoPresenterInterface conversationGroupInfoPresenterInterface;
    private ChatInfoPresenterInterface chatInfoPresenterInterface;
    /**
     * Holds the EditUserInfoPresenter returned by getAdditionalInfoPresenter.
     */
    private EditUserInfoPresenterInterface additionalInfoPresenter;
    /**
     * Filled from CallPresenter.getInstance, not by a constructor call here.
     */
    private CallPresenter callPresenter;
    private ChatStylePresenterInterface chatStylePresenter;
    private SupportPresenterInterface supportPresenter;
    private ConversationListPresenter conversationListPresenter;
    private FaqsPresenterInterface faqsPresenter;
    private ViewerPresenter viewerPresenter;
    private CombinedContactsPresenterInterface combinedContactsPresenter;
    private CombinedUserInfoPresenterInterface combinedUserPresenter;
    private MainFragmentPresenterInterface mainButtonFragmentPresenter;
    private SearchPresenterInterface globalSearchPresenter;
    private PrivacyPresenterInterface privacyPresenter;
    private ChatSettingsPresenterInterface chatSettingsPresenter;
    private DeletedContactsPresenterInterface deletedContactsPresenter;
    /**
     * Declared with the onboarding phone number interface but filled with ChangeMsisdnPresenter.
     * The change-number flow reuses that contract while keeping its own instance, apart from
     * onboardingPhoneNumberPresenter.
     */
    private PhoneNumberPresenterInterface changeMsisdnPresenter;
    /**
     * Like changeMsisdnPresenter, this shares PinPresenterInterface with onboardingPinPresenter
     * but is a different object, so the two pin flows never hand out the same presenter.
     */
    private PinPresenterInterface changeMsisdnPinPresenter;
    private SettingsPresenterInterface settingsPresenterInterface;
    private ConversationPresenterInterface conversationPresenter;
    private AvatarPresenterInterface avatarPresenter;
    /**
     * Declared as the concrete class, and the getter returns it through its interface.
     */
    private ChatAvatarPresenter chatAvatarPresenter;
    private GroupAvatarPresenter groupAvatarPresenter;
    //Onboarding presenters
    private PhoneNumberPresenterInterface onboardingPhoneNumberPresenter;
    private PinPresenterInterface onboardingPinPresenter;
    private UserDataPresenterInterface onboardingUserDataPresenter;
    private AutocheckMsisdnPresenterInterface onboardingAutocheckMsisdn;
    private EmailPresenterInterface onboardingEmailPresenter;
    private EmailPinPresenterInterface onboardingEmailPinPresenter;
    private GetUserDataPresenterInterface onboardingGetUserDataPresenter;
    private LegalCheckPresenterInterface onboardingLegalCheck;

    /**
     * Private, so the only holders that exist are the ones made by the static field initializer
     * and by reset().
     */
    private ButtonPresentersHolder() {
    }

    /**
     * @return ButtonPresenterHolder instance
     */
    public static ButtonPresentersHolder getInstance() {
        // Callers should not cache this reference across a reset(), because they would keep
        // reading presenters from the discarded holder.
        return instance;
    }

    public static void reset() {
        // Drops every cached presenter at once. The next getInstance call returns an empty holder,
        // and each getter then builds a new presenter on demand. Nothing is called on the old
        // presenters; they simply stop being reachable from here.
        instance = new ButtonPresentersHolder();
    }

    /**
     * Responsible to create(if needed) conversation group information presenter
     */
    public ConversationGroupInfoPresenterInterface getConversationGroupInfoPresenter(long conversationId) {
        // Rebuilt when nothing is cached or the cached presenter reports another conversation id.
        // The constructor gets no id, so whether a second call for the same id reuses this object
        // depends on what getConversationId() returns once the caller has used it. For example, a
        // request for 42 after 7 always yields a new presenter.
        if (conversationGroupInfoPresenterInterface == null || conversationGroupInfoPresenterInterface.getConversationId() != conversationId) {
            conversationGroupInfoPresenterInterface = new ConversationGroupInfoPresenter();
        }

        return conversationGroupInfoPresenterInterface;
    }

    /**
     * Responsible to create(if needed) conversation group chat information presenter
     */
    public ChatInfoPresenterInterface getConversationChatInfoPresenter(long conversationId) {
        // Same rule as the group info getter: replaced on a null field or an id mismatch, and
        // created without the id.
        if (chatInfoPresenterInterface == null || chatInfoPresenterInterface.getConversationId() != conversationId) {
            chatInfoPresenterInterface = new ChatInfoPresenter();
        }

        return chatInfoPresenterInterface;
    }

    /**
     * Responsible to create(if needed) additional user information presenter
     */
    public EditUserInfoPresenterInterface getAdditionalInfoPresenter() {
        // Not keyed by user or by anything else, so every caller shares this one instance until
        // reset().
        if (additionalInfoPresenter == null) {
            additionalInfoPresenter = new EditUserInfoPresenter();
        }

        return additionalInfoPresenter;
    }

    /**
     * Responsible to create(if needed) call presenter
     */
    public CallPresenter getCallPresenter(Context applicationContext) {
        if (callPresenter == null) {
            // Caches whatever CallPresenter's own factory returns. The applicationContext passed
            // on the first call is the only one handed over; later arguments are ignored.
            callPresenter = CallPresenter.getInstance(applicationContext);
        }

        return callPresenter;
    }

    /**
     * Responsible to create(if needed) conversation presenter
     */
    public ConversationPresenterInterface getConversationPresenter() {
        if (conversationPresenter == null) {
            // One conversation presenter serves every conversation, because nothing here compares
            // ids before reusing it.
            conversationPresenter = new ConversationPresenter();
        }

        return conversationPresenter;
    }

    /**
     * Responsible to create(if needed) avatar presenter
     */
    public AvatarPresenterInterface getAvatarPresenter() {
        if (avatarPresenter == null) {
            // Created once per holder and shared by all callers.
            avatarPresenter = new AvatarPresenter();
        }

        return avatarPresenter;
    }

    /**
     * Responsible to create(if needed) chat avatar presenter
     */
    public ChatAvatarPresenterInterface getChatAvatarPresenter() {
        if (chatAvatarPresenter == null) {
            // Built on first use; there is no per-conversation key, unlike the chat info getter.
            chatAvatarPresenter = new ChatAvatarPresenter();
        }

        return chatAvatarPresenter;
    }

    /**
     * Responsible to create(if needed) group avatar presenter
     */
    public GroupAvatarPresenterInterface getGroupAvatarPresenter() {
        // Built on first use and reused for every group until reset().
        if (groupAvatarPresenter == null) {
            groupAvatarPresenter = new GroupAvatarPresenter();
        }

        return groupAvatarPresenter;
    }

    public ChatStylePresenterInterface getChatStylePresenter() {
        // Created once per holder, like the other unkeyed getters.
        if (chatStylePresenter == null) {
            chatStylePresenter = new ChatStylePresenter();
        }

        return chatStylePresenter;
    }

    /**
     * Responsible to create(if needed) support presenter
     */
    public SupportPresenterInterface getSupportPresenter() {
        if (supportPresenter == null) {
            // Built on first use, then returned unchanged.
            supportPresenter = new SupportPresenter();
        }

        return supportPresenter;
    }

    /**
     * Responsible to create(if needed) conversations list presenter
     */
    public ConversationListPresenter getConversationListPresenter() {
        if (conversationListPresenter == null) {
            // The concrete list presenter is returned as is, not through an interface.
            conversationListPresenter = new ConversationListPresenter();
        }

        return conversationListPresenter;
    }

    /**
     * Responsible to create(if needed) faqs presenter
     */
    public FaqsPresenterInterface getFaqsPresenter() {
        if (faqsPresenter == null) {
            // Built on first use, then returned unchanged.
            faqsPresenter = new FaqsPresenter();
        }

        return faqsPresenter;
    }

    /**
     * Responsible to create(if needed) viewer presenter
     */
    public ViewerPresenterInterface getViewerPresenter(Context context) {
        if(viewerPresenter == null) {
            // Passes the caller's context unchanged. The combined contacts and privacy getters
            // pass getApplicationContext() instead. Only the first caller's context reaches the
            // presenter.
            viewerPresenter = new ViewerPresenter(context);
        }

        return viewerPresenter;
    }

    /**
     * Responsible to create(if needed) combined contacts presenter
     */
    public CombinedContactsPresenterInterface getCombinedContactPresenter(Context context) {
        if(combinedContactsPresenter == null) {
            // The application context is passed, so the presenter never receives the calling
            // screen's own context.
            combinedContactsPresenter = new CombinedContactsPresenter(context.getApplicationContext());
        }

        return combinedContactsPresenter;
    }

    /**
     * Responsible to create(if needed) combined user presenter
     */
    public CombinedUserInfoPresenterInterface getCombinedUserPresenter(long combinedUserId) {
        // Rebuilt when nothing is cached, when the cached presenter reports 0, or when it reports
        // another id. The zero check means a call with combinedUserId 0 builds a new presenter
        // every time instead of matching a cached 0. A request for 15 after 15 reuses the
        // presenter; 15 after 9 builds one with 15 passed to the constructor.
        if(combinedUserPresenter == null || combinedUserPresenter.getCombinedUserId() == 0 || combinedUserPresenter.getCombinedUserId() != combinedUserId) {
            combinedUserPresenter = new CombinedUserInfoPresenter(combinedUserId);
        }

        return combinedUserPresenter;
    }

    /**
     * Responsible to create(if needed) Button main fragment presenter
     */
    public MainFragmentPresenterInterface getMainButtonFragmentPresenter() {
        if (mainButtonFragmentPresenter == null) {
            // Built on first use and kept until reset().
            mainButtonFragmentPresenter = new MainFragmentPresenter();
        }

        return mainButtonFragmentPresenter;
    }

    /**
     * Responsible to create(if needed) Global search presenter
     */
    public SearchPresenterInterface getGlobalSearchPresenter() {
        if(globalSearchPresenter == null) {
            // A single search presenter is shared; no query or scope is part of the cache key.
            globalSearchPresenter = new SearchPresenter();
        }

        return globalSearchPresenter;
    }

    /**
     * Responsible to create(if needed) privacy settings presenter
     */
    public PrivacyPresenterInterface getPrivacySettingsPresenter(Context activity) {
        if(privacyPresenter == null) {
            // Converts the argument to the application context before construction, so any Context
            // subtype works here.
            privacyPresenter = new PrivacyPresenter(activity.getApplicationContext());
        }

        return privacyPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingPhoneNumberPresenter presenter
     */
    public PhoneNumberPresenterInterface getOnboardingPhoneNumberPresenter() {
        if(onboardingPhoneNumberPresenter == null) {
            // Separate field from changeMsisdnPresenter, so onboarding and the change-number flow
            // never share this presenter.
            onboardingPhoneNumberPresenter = new PhoneNumberPresenter();
        }

        return onboardingPhoneNumberPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingPinPresenter presenter
     */
    public PinPresenterInterface getOnboardingPinPresenter() {
        if(onboardingPinPresenter == null) {
            // Kept apart from changeMsisdnPinPresenter even though both use PinPresenterInterface.
            onboardingPinPresenter = new PinPresenter();
        }

        return onboardingPinPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingUserDataPresenter presenter
     */
    public UserDataPresenterInterface getOnboardingUserDataPresenter() {
        if(onboardingUserDataPresenter == null) {
            // Built once, and its state carries across later onboarding screens until reset().
            onboardingUserDataPresenter = new UserDataPresenter();
        }

        return onboardingUserDataPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingAutocheckMsisdn presenter
     */
    public AutocheckMsisdnPresenterInterface getOnboardingAutocheckMsisdn() {
        if(onboardingAutocheckMsisdn == null) {
            // Built on first use and reused afterwards.
            onboardingAutocheckMsisdn = new AutocheckMsisdnPresenter();
        }

        return onboardingAutocheckMsisdn;
    }

    /**
     * Responsible to create(if needed) OnboardingEmailPresenter presenter
     */
    public EmailPresenterInterface getOnboardingEmailPresenter() {
        if(onboardingEmailPresenter == null) {
            // Built on first use and reused afterwards.
            onboardingEmailPresenter = new EmailPresenter();
        }

        return onboardingEmailPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingEmailPinPresenter presenter
     */
    public EmailPinPresenterInterface getOnboardingEmailPinPresenter() {
        if(onboardingEmailPinPresenter == null) {
            // Kept separate from the phone pin presenter, although it plays a similar role for
            // email.
            onboardingEmailPinPresenter = new EmailPinPresenter();
        }

        return onboardingEmailPinPresenter;
    }


    /**
     * Responsible to create(if needed) OnboardingGetUserDataPresenter presenter
     */
    public GetUserDataPresenterInterface getOnboardingGetUserDataPresenter() {
        if(onboardingGetUserDataPresenter == null) {
            // Built on first use and reused afterwards.
            onboardingGetUserDataPresenter = new GetUserDataPresenter();
        }

        return onboardingGetUserDataPresenter;
    }

    /**
     * Responsible to create(if needed) OnboardingLegalCheckPresenter presenter
     */
    public LegalCheckPresenterInterface getOnboardingLegalCheck() {
        if(onboardingLegalCheck == null) {
            // Built on first use and reused afterwards.
            onboardingLegalCheck = new LegalCheckPresenter();
        }

        return onboardingLegalCheck;
    }

    public SettingsPresenterInterface getSettingsPresenter(Context context) {
        if(settingsPresenterInterface == null) {
            // The first caller's context goes to the constructor unchanged, and later contexts are
            // ignored.
            settingsPresenterInterface = new SettingsPresenter(context);
        }

        return settingsPresenterInterface;
    }

    public PhoneNumberPresenterInterface getChangeMsisdnPresenter() {
        if(changeMsisdnPresenter == null) {
            // Built with the change-number variant and returned through the shared phone number
            // interface.
            changeMsisdnPresenter = new ChangeMsisdnPresenter();
        }

        return changeMsisdnPresenter;
    }

    public PinPresenterInterface getChangeMsisdnPinPresenter() {
        if(changeMsisdnPinPresenter == null) {
            // Built with the change-number pin variant and returned through PinPresenterInterface.
            changeMsisdnPinPresenter = new ChangeMsisdnPinPresenter();
        }

        return changeMsisdnPinPresenter;
    }

    public DeletedContactsPresenterInterface getDeletedContactsPresenter() {
        if(deletedContactsPresenter == null) {
            // Built on first use, with no context needed.
            deletedContactsPresenter = new DeletedContactsPresenter();
        }

        return deletedContactsPresenter;
    }

    public ChatSettingsPresenterInterface getChatSettingsPresenter(Context context) {
        if(chatSettingsPresenter == null) {
            // Like getSettingsPresenter, this passes the given context unchanged and only on first
            // creation.
            chatSettingsPresenter = new ChatSettingsPresenter(context);
        }

        return chatSettingsPresenter;
    }
}
