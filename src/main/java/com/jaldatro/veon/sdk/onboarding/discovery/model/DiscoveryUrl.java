/*
 * Holds a URL read from the JSON field "url". Jackson builds it through the annotated constructor,
 * which passes the value through Preconditions.checkNotBlank and stores what it returns.
 */
package com.jaldatro.veon.sdk.onboarding.discovery.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.solvarel.common.Preconditions;

public final class DiscoveryUrl {

    @JsonProperty("url")
    private final String mUrl;

    @JsonCreator
    public DiscoveryUrl(@JsonProperty("url") String url) {
        mUrl = Preconditions.checkNotBlank(url, "url");
    }

    public String getUrl() {
        return mUrl;
    }
}
