/*
 * Stores an endpoint map in a key-value store under the key "key.endpoints" and reads it back on
 * every get. A null map, whether it comes from the store or is passed in, is replaced by an
 * immutable empty map, so getEndpoints never returns null.
 */
package com.jaldatro.veon.sdk.onboarding.endpoint;

import com.solvarel.common.Nullables;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.store.KeyValueStore;

import java.util.Collections;
import java.util.Map;

public final class DataStoreEndpointSource implements EndpointSource {

    private final KeyValueStore dataStore;
    private Map<String, String> endpoints;

    public DataStoreEndpointSource(KeyValueStore dataStore) {
        this.dataStore = Preconditions.checkNotBlank(dataStore, "dataStore");
    }

    @Override
    public Map<String, String> getEndpoints() {
        // Re-reads the store on each call and overwrites the field. The unchecked cast assumes the
        // stored value holds string keys and string values.
        endpoints = Nullables.cast(dataStore.get("key.endpoints", Map.class));
        if (endpoints == null) {
            endpoints = Collections.emptyMap();
        }

        return endpoints;
    }

    @Override
    public void setEndpoints(Map<String, String> endpoints) {
        if (endpoints != null) {
            this.endpoints = endpoints;
            dataStore.put("key.endpoints", endpoints);
        } else {
            this.endpoints = Collections.emptyMap();
            dataStore.put("key.endpoints", this.endpoints);
        }
    }

}
