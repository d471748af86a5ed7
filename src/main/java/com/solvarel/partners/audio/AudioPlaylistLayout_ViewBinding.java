/*
 * Assigns and clears AudioPlaylistLayout's one bound view, the RecyclerView, looked up by id and
 * required to be a RecyclerView.
 */
package com.solvarel.partners.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class AudioPlaylistLayout_ViewBinding implements Unbinder {
  private AudioPlaylistLayout target;

  public AudioPlaylistLayout_ViewBinding(AudioPlaylistLayout target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.partners_audio_playlist_layout_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AudioPlaylistLayout target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
