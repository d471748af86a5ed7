/*
 * Lets a fragment launch a chat background picker, either from phone media or from the background
 * gallery screen.
 */
package com.solrevik.button.stories.mobileplan.presenters.chatstyle;

import android.support.v4.app.Fragment;

public interface ChatStylePresenterInterface
{
  void pickBackgroundFromPhone(Fragment fragment);

  void pickGalleryBackground(Fragment fragment);
}
