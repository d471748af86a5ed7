/*
 * Holds the title, subtitle and image strings Gson reads from the rewards message endpoint. Any
 * key missing from the JSON makes its getter return null.
 */
package com.jaldatro.ep.offers.rewards.model;

import com.google.gson.annotations.SerializedName;

public class Message {
  @SerializedName("title")
  private String mTitle;
  @SerializedName("subTitle")
  private String mSubTitle;
  @SerializedName("image")
  private String mImage;

  public String getTitle() {
    return mTitle;
  }

  public String getSubTitle() {
    return mSubTitle;
  }

  public String getImage() {
    return mImage;
  }
}
