/*
 * Contract for binding a TopUpArchiveView, releasing it, and requesting the stored top-up archive.
 */
package com.solrevik.button.stories.mobileplan.presenters.archive;

import android.content.Context;

public interface TopUpArchivePresenterInterface
{
  void attach(Context context, TopUpArchiveView archiveView);

  void detach();

  void requestTopApArchive();
}
