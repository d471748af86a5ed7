/*
 * Holds one media record as plain fields with getters and setters, plus int status codes and
 * Integer type codes. A second group of accessors after the KEEP section reuses the same fields
 * under other names, so writing through one name changes what the others return. Nothing here
 * validates or converts values.
 */
package com.solrevik.button.db.model;

public class MediaItem {

    /**
     * Plain int codes 0 to 5; no setter in this class checks values against them.
     */
    public static final int UNKNOWN = 0;

    public static final int CREATED = 1;

    public static final int READY_FOR_UPLOAD = 2;

    public static final int UPLOADING = 3;

    public static final int UPLOADED = 4;

    public static final int TEMPORARY = 5;

    /**
     * Boxed Integer codes 1 to 5.
     */
    public static final Integer IMAGE_MICRO_PREVIEW = 1;
    public static final Integer IMAGE_PREVIEW = 2;
    public static final Integer IMAGE_NORMAL = 3;
    public static final Integer VIDEO_NORMAL = 4;
    public static final Integer AUDIO = 5;

    private Long id;
    private String mediaFile;
    private Integer state;
    private Float progress;
    private Integer type;
    private Boolean staticLocation;
    private String DATA1;
    private Integer DATA2;
    private Long mediaContentId;

    // KEEP FIELDS - put your custom fields here
    // KEEP FIELDS END

    public MediaItem() {
    }

    public MediaItem(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order and are stored as given.
     */
    public MediaItem(Long id, String mediaFile, Integer state, Float progress, Integer type, Boolean staticLocation, String DATA1, Integer DATA2, Long mediaContentId) {
        this.id = id;
        this.mediaFile = mediaFile;
        this.state = state;
        this.progress = progress;
        this.type = type;
        this.staticLocation = staticLocation;
        this.DATA1 = DATA1;
        this.DATA2 = DATA2;
        this.mediaContentId = mediaContentId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaFile() {
        return mediaFile;
    }

    public void setMediaFile(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getStaticLocation() {
        return staticLocation;
    }

    public void setStaticLocation(Boolean staticLocation) {
        this.staticLocation = staticLocation;
    }

    public String getDATA1() {
        return DATA1;
    }

    public void setDATA1(String DATA1) {
        this.DATA1 = DATA1;
    }

    public Integer getDATA2() {
        return DATA2;
    }

    public void setDATA2(Integer DATA2) {
        this.DATA2 = DATA2;
    }

    public Long getMediaContentId() {
        return mediaContentId;
    }

    public void setMediaContentId(Long mediaContentId) {
        this.mediaContentId = mediaContentId;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END


    public Long getCreatedAt() {
        // createdAt is stored in mediaContentId, so setCreatedAt changes what getMediaContentId
        // returns.
        return mediaContentId;
    }

    public void setCreatedAt(Long mediaContentId) {
        this.mediaContentId = mediaContentId;
    }

    public String getTitle() {
        // Title and url both live in mediaFile: setTitle("a.jpg") makes getUrl and getMediaFile
        // return "a.jpg".
        return mediaFile;
    }

    public void setTitle(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public String getUrl() {
        return mediaFile;
    }

    public Integer getDuration() {
        // Duration shares the type field, so setDuration changes getType.
        return type;
    }

    public void setDuration(Integer type) {
        this.type = type;
    }

    public Boolean getFavorite() {
        // The favorite flag is stored in staticLocation.
        return staticLocation;
    }

    public void setFavorite(Boolean staticLocation) {
        this.staticLocation = staticLocation;
    }

    public Integer getPosition() {
        // Position shares state, so setPosition changes getState.
        return state;
    }

    public void setPosition(Integer state) {
        this.state = state;
    }

    public Long getMediaId() {
        // Read-only alias of the primary key id.
        return id;
    }

    public Float getRating() {
        // Rating is the progress value, and setRating writes it back.
        return progress;
    }

    public Integer getSortOrder() {
        // Sort order is kept in DATA2.
        return DATA2;
    }

    public void setRating(Float progress) {
        this.progress = progress;
    }

    public void setUrl(String mediaFile) {
        this.mediaFile = mediaFile;
    }

    public void setSortOrder(Integer DATA2) {
        this.DATA2 = DATA2;
    }
}
