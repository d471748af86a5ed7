/*
 * Lazily created, process-wide instance implementing SdkApi, holding a pending list and a
 * DeepLinks helper.
 */
package ru.brivarix.sdk;

import java.util.ArrayList;
import java.util.List;

public class Sdk implements SdkApi {
    private static Sdk instance;
    @SuppressWarnings("unused")
    public static final String TAG = Sdk.class.getSimpleName();
    private List<Object> pending = new ArrayList();
    private DeepLinks deepLinks = new DeepLinks();

    private Sdk() {
    }

    public static Sdk getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }
}
