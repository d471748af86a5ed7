package com.solrevik.button.db.model;

public class Merchant {

    private Long id;
    private String title;
    private Integer duration;
    private String artistMame;
    private String albumCover;
    private String albumTitle;
    private String previewUrl;
    private Long offerId;
    public Merchant() {
    }

    public Merchant(Long id) {
        this.id = id;
    }

    public Merchant(Long id, String title, Integer duration, String artistMame, String albumCover, String albumTitle, String previewUrl, Long offerId) {
        this.id = id;
        this.title = title;
        this.duration = duration;
        this.artistMame = artistMame;
        this.albumCover = albumCover;
        this.albumTitle = albumTitle;
        this.previewUrl = previewUrl;
        this.offerId = offerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getArtistMame() {
        return artistMame;
    }

    public void setArtistMame(String artistMame) {
        this.artistMame = artistMame;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public Long getOfferId() {
        return offerId;
    }

    public void setOfferId(Long offerId) {
        this.offerId = offerId;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END

    public void setCity(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setPostalCode(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setStreet(String artistMame) {
        this.artistMame = artistMame;
    }

    public void setStatus(Integer duration) {
        this.duration = duration;
    }

    public void setName(String title) {
        this.title = title;
    }

    public void setPhone(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setOwnerId(Long offerId) {
        this.offerId = offerId;
    }
}
