/*
 * Holds one comment in the shape Gson reads and writes. @SerializedName binds each field to a JSON
 * key, and @Expose keeps the field even when Gson excludes unannotated fields.
 */
package ru.brivarix.feed_sdk.data.comment.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentEntity {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userProfileId")
    private String userProfileId;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Serialized under the key "isHidden", while its setter is named setHidden and takes the plain
     * flag.
     */
    @Expose
    @SerializedName("isHidden")
    private boolean isHidden;
    @Expose
    @SerializedName("comment")
    private String comment;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserProfileId(String userProfileId) {
        this.userProfileId = userProfileId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
