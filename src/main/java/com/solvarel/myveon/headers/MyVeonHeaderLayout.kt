package com.solvarel.myveon.headers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jaldatro.veon.R
import com.solvarel.myveon.MyVeonUserModel
import com.solvarel.utils.avatars.loadAvatar

/**
 * Header of the MyVeon screen: the user's avatar and name, a settings button, and the welcome
 * toast with "take tour" and "skip" while the user model asks for it.
 */
class MyVeonHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), HeadersView {

    private var callbacks: HeadersCallbacks? = null

    private val avatarView: ImageView
    private val nameView: TextView
    private val settingsView: View
    private val welcomeView: View

    init {
        LayoutInflater.from(context).inflate(R.layout.my_veon_header_layout, this, true)
        avatarView = findViewById(R.id.my_veon_header_avatar)!!
        nameView = findViewById(R.id.my_veon_header_name)!!
        settingsView = findViewById(R.id.my_veon_header_settings)!!
        welcomeView = findViewById(R.id.my_veon_header_welcome)!!
        avatarView.setOnClickListener { callbacks?.onGotItClick() }
        nameView.setOnClickListener { callbacks?.onSkipClick() }
        settingsView.setOnClickListener { callbacks?.onDismissed() }
        findViewById<View>(R.id.my_veon_header_welcome_take_tour)!!.setOnClickListener { callbacks?.onTakeTourClick() }
        findViewById<View>(R.id.my_veon_header_welcome_skip)!!.setOnClickListener { callbacks?.onSkipTourClick() }
    }

    override fun bind(user: MyVeonUserModel) {
        nameView.text = listOf(user.firstName, user.lastName).filter { it.isNotBlank() }.joinToString(" ")
        welcomeView.visibility = if (user.showWelcomeToast) View.VISIBLE else View.GONE
        if (!isInEditMode) {
            Glide.with(context).loadAvatar(context, user.avatar).into(avatarView)
        }
    }

    override fun setCallbacks(callbacks: HeadersCallbacks?) {
        this.callbacks = callbacks
    }
}
