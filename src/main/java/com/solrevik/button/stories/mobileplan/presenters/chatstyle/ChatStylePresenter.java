/*
 * Opens one of two background pickers from a fragment, each started for a result so the choice
 * comes back to that fragment's onActivityResult.
 */
package com.solrevik.button.stories.mobileplan.presenters.chatstyle;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.solrevik.button.stories.media.SelectMediaActivity;
import com.solrevik.button.stories.mobileplan.PickBackgroundForChatActivity;

public class ChatStylePresenter implements ChatStylePresenterInterface
{
  /**
   * Request codes the fragment compares in onActivityResult to tell which picker answered; they
   * must stay distinct.
   */
  public static final int REQUEST_ALL_MEDIA = 1;
  public static final int REQUEST_GALLERY_BACKGROUND = 2;

  @Override
  public void pickBackgroundFromPhone(Fragment fragment)
  {
    Intent intent = new Intent(fragment.getContext(), SelectMediaActivity.class);
    // Asks the media screen for a single selection rather than several.
    intent.putExtra("EXTRA_IS_MULTISELECT", false);
    intent.putExtra("EXTRA_GET_MEDIA_TYPE", 1);

    fragment.startActivityForResult(intent, REQUEST_ALL_MEDIA);
  }

  @Override
  public void pickGalleryBackground(Fragment fragment)
  {
    Intent intent = new Intent(fragment.getContext(), PickBackgroundForChatActivity.class);
    fragment.startActivityForResult(intent, REQUEST_GALLERY_BACKGROUND);
  }
}
