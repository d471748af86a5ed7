/*
 * Hosts the support chat screen for one conversation. onCreateView fetches or builds the Dagger
 * component for this conversation, injects the registry, registers a FragmentNavigator under
 * "ChatWithSupport" and returns a full-size SupportChatView. onDestroyView drops the view and that
 * registration. The component is removed only in onDetached, so a view recreated while the
 * fragment is still attached reuses it.
 */
package com.solvarel.chat.details.support

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.solrevik.button.BaseFragment
import com.solrevik.button.analytics.AnalyticsEvent2
import com.solrevik.button.stories.common.AnalyticsContract
import com.solvarel.chat.details.support.component.ChatDetailsComponent
import com.solvarel.di.VeonDagger
import com.solvarel.navigation.CallbackRegistry
import com.solvarel.navigation.FragmentNavigator
import javax.inject.Inject

class SupportChatFragment : BaseFragment(),
        AnalyticsEvent2 {
    /**
     * This is null outside the view's lifetime, and onActivityResult uses ?., so results that
     * arrive without a view are dropped.
     */
    private var chatView: SupportChatView? = null

    @Inject
    lateinit var navigationHolder: CallbackRegistry

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Builds the chat component for this conversation on first use
        VeonDagger.instanceFor(activity!!).getOrCreate(ChatDetailsComponent::class.java) { veonComponentBuilder ->
            (veonComponentBuilder as ChatDetailsComponent.Builder).chatId(getConversationId()).build()
        }
                .inject(this)
        // This must follow inject, because navigationHolder is lateinit and is set only by the
        // injection above.
        navigationHolder.put("ChatWithSupport", FragmentNavigator(this))

        return SupportChatView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            chatView = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        chatView = null
        navigationHolder.remove("ChatWithSupport")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        chatView?.handleActivityResult(requestCode, resultCode, data)
    }

    override val screenView: AnalyticsEvent2.ScreenView
        get() = AnalyticsEvent2.ScreenView(AnalyticsContract.ID.SCREEN_19, AnalyticsContract.Category.SUPPORT, AnalyticsContract.ContentType.SUPPORT_CHAT)

    /**
     * Falls back to -1 when there are no arguments. If arguments exist without the key,
     * Bundle.getLong returns 0.
     */
    private fun getConversationId(): Long = arguments?.getLong("EXTRA_CONVERSATION_ID") ?: -1L

    override fun onDetached() {
        VeonDagger.instanceFor(activity!!)
                .remove(ChatDetailsComponent::class.java)
        super.onDetached()
    }

    companion object {
        @JvmStatic
        fun newInstance(conversationId: Long): SupportChatFragment {
            val fragment: SupportChatFragment = SupportChatFragment()
            val bundle = Bundle()
            bundle.putLong("EXTRA_CONVERSATION_ID", conversationId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
