package ru.brivarix.feed_sdk.domain.comment.model;

/**
 * A comment on an offer.
 */
public class UserCommentData {
    private String id;
    private String comment;
    private String date;
    private String userName;
    private String userProfileId;
    @com.google.gson.annotations.SerializedName("isHidden")
    private boolean hidden;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfileId() {
        return userProfileId;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public UserCommentData() {
    }

    public UserCommentData(String comment) {
        this.comment = comment;
    }
}
