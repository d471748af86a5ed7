/*
 * Converts merchants into playlist tracks one to one, in order, copying cover, artist, title,
 * preview URL and duration.
 */
package com.solvarel.partners.audio;

import com.solrevik.button.db.model.Merchant;
import com.solvarel.common.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class TrackMapper {

    public static List<PlaylistTrack> toTracks(List<Merchant> merchants) {
        Preconditions.checkNotNull(merchants);

        List<PlaylistTrack> tracks = new ArrayList<PlaylistTrack>(merchants.size());
        for (Merchant merchant : merchants) {
            PlaylistTrack track = new PlaylistTrack();
            // Each string setter throws on null, so a merchant missing any of these four values
            // aborts the whole conversion.
            track.setImageUrl(merchant.getAlbumCover());
            track.setSubtitle(merchant.getArtistMame());
            track.setTitle(merchant.getTitle());
            track.setUrl(merchant.getPreviewUrl());
            track.setDuration(merchant.getDuration());
            tracks.add(track);
        }

        return tracks;
    }
}
