/*
 * Keeps in static fields the container holder and test flag that GtmTracker's load callback stores
 * once a Tag Manager container result arrives.
 */
package ru.brivarix.sdk.analytics.handler.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Класс для хранения состояния менеджера контейнера.
 */

public class GtmHolder {
    private static ContainerHolder containerHolder;

    private static boolean testMode = false;

    public static void setContainerHolder(ContainerHolder containerHolder) {
        GtmHolder.containerHolder = containerHolder;
    }

    public static void setTestMode(boolean testMode) {
        GtmHolder.testMode = testMode;
    }
}
