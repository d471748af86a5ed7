/*
 * Gson model of an error body with a numeric code and a description; only the code has a getter.
 */
package ru.brivarix.feed_sdk.data.network.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ErrorResponse2 {

     @Expose
     @SerializedName("code")
     private int code;

     @Expose
     @SerializedName("description")
     private String description;

     public int getCode() {
          return code;
     }
}
