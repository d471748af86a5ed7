/*
 * Mutable model of one audio entry with title, subtitle, image URL, stream URL and duration, whose
 * string setters reject null. equals and hashCode look at nothing but the url, so entries
 * differing only in title or duration compare equal and hash alike.
 */
package com.solvarel.partners.audio;

import com.solvarel.common.Preconditions;

/* package */ class PlaylistTrack {

    private String title;
    private String url;
    private String subtitle;
    private String imageUrl;
    private int duration;

    String getTitle() {
        return title;
    }

    String getUrl() {
        return url;
    }


    String getSubtitle() {
        return subtitle;
    }

    String getImageUrl() {
        return imageUrl;
    }

     int getDuration() {
        return duration;
    }

     void setTitle(String title) {
        this.title = Preconditions.checkNotNull(title);
    }

     void setUrl(String url) {
        this.url = Preconditions.checkNotNull(url);
    }

     void setSubtitle(String subtitle) {
        this.subtitle = Preconditions.checkNotNull(subtitle);
    }

     void setImageUrl(String imageUrl) {
        this.imageUrl = Preconditions.checkNotNull(imageUrl);
    }

     void setDuration(int duration) {
        this.duration = duration;
    }


    // Track is identified by its url
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // PlaylistTrack.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PlaylistTrack track = (PlaylistTrack) o;

        // Two tracks with no url set are equal to each other, which matches hashCode returning 0
        // for a null url.
        if (url == null) {
            return track.url == null;
        }

        return url.equals(track.url);
    }

    @Override public int hashCode() {
        return url != null ? url.hashCode() : 0;
    }
}
