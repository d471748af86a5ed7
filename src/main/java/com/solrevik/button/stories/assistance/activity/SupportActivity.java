/*
 * Shows the support chat screen: it reads a conversation id from the launching intent and puts a
 * SupportChatFragment for that id in the content container, or finishes when no id is present.
 * onCreate and onNewIntent both go through loadConversation, and onPause hides the soft keyboard.
 */
package com.solrevik.button.stories.assistance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.solrevik.button.MainActivity;
import com.solrevik.button.utils.ViewUtils;
import com.solvarel.chat.details.support.SupportChatFragment;
import com.jaldatro.common.logging.Logger;
import com.jaldatro.veon.R;

public class SupportActivity extends MainActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_conversation);

    loadConversation(savedInstanceState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The new intent is stored first because loadConversation reads its id through getIntent;
    // passing null then forces the fragment to be replaced.
    setIntent(intent);
    loadConversation(null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      ViewUtils.setKeyboardVisible(getWindow().getDecorView(), false);
    } catch (Throwable e) {
      Logger.logException(e);
    }
  }

  private void showSupportFragment(long chatId) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    SupportChatFragment fragment = SupportChatFragment.newInstance(chatId);

    fragmentManager
        .beginTransaction()
        .replace(R.id.content, fragment, "SUPPORT")
        .commit();
  }

  private void loadConversation(Bundle savedInstanceState) {
    final Intent intent = getIntent();
    final Bundle extras;
    final long chatId;
    if (intent != null && (extras = intent.getExtras()) != null) {
      chatId = extras.getLong("EXTRA_CONVERSATION_ID", -1);
    } else {
      chatId = -1;
    }

    if (chatId == -1) {
      finish();
    } else {
      // After recreation the fragment manager restores the existing fragment, so a new one is
      // added only on a fresh start.
      if (savedInstanceState == null) {
        showSupportFragment(chatId);
      }
    }
  }
}
