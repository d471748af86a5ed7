/*
 * Contract for getting and replacing a string-to-string endpoint map.
 */
package com.jaldatro.veon.sdk.onboarding.endpoint;

import java.util.Map;

public interface EndpointSource {

    Map<String, String> getEndpoints();

    void setEndpoints(Map<String, String> endpoints);

}
