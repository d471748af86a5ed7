/*
 * Fills in the row's views for AudioPlaylistItemVewHolder. ButterKnife.bind in the holder's
 * constructor creates this binder, which assigns each @BindView field from its id in the item
 * view. unbind reverses this by nulling the same fields.
 */
package com.solvarel.partners.audio;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldatro.veon.R;

public final class AudioPlaylistItemVewHolder_ViewBinding implements Unbinder {
  private AudioPlaylistItemVewHolder target;

  public AudioPlaylistItemVewHolder_ViewBinding(AudioPlaylistItemVewHolder target, View source) {
    this.target = target;

    // The required lookups fail with an exception naming the field when the id is missing from the
    // view. The typed variant also fails when the found view has a different class.
    target.mArtistName = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_artist_name, "field 'mArtistName'", TextView.class);
    target.mPlayBtn = Utils.findRequiredView(source, R.id.partners_audio_paylist_layout_item_play_btn, "field 'mPlayBtn'");
    target.mPauseBtn = Utils.findRequiredView(source, R.id.partners_audio_paylist_layout_item_pause_btn, "field 'mPauseBtn'");
    target.mSongTitle = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_song_title, "field 'mSongTitle'", TextView.class);
    target.mSongProgressCounter = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_song_progress_counter, "field 'mSongProgressCounter'", TextView.class);
    target.mAlbumIcon = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_album_icon_container, "field 'mAlbumIcon'", ImageView.class);
    target.mSongVisualization = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_song_visualization, "field 'mSongVisualization'", VisualizationView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.partners_audio_paylist_layout_item_play_seek_bar, "field 'mSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    AudioPlaylistItemVewHolder target = this.target;
    // A second unbind throws because target is cleared on the first call. The holder discards the
    // Unbinder, so its own unbind clears only subscriptions and the Glide load.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArtistName = null;
    target.mPlayBtn = null;
    target.mPauseBtn = null;
    target.mSongTitle = null;
    target.mSongProgressCounter = null;
    target.mAlbumIcon = null;
    target.mSongVisualization = null;
    target.mSeekBar = null;
  }
}
