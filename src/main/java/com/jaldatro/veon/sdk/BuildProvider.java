package com.jaldatro.veon.sdk;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.solvarel.common.Preconditions.checkNotBlank;

/**
 * Classifies the running app by its exact package name into one regional build, once, at
 * construction.
 */
public final class BuildProvider {

    /**
     * Each constant lists the package names that belong to it. STORE repeats one name each from
     * GLOBAL, ITALY and RUSSIA and is never returned by resolveBuild; it is reached only through
     * isStoreApp.
     */
    public enum Build {
        GLOBAL(Arrays.asList(

                "com.solvarel.veon.sdk.develop", // SDK
                "com.solvarel.veon.sdk.rc",      // SDK

                "com.solvarel.veon.develop",     // GLOBAL
                "com.solvarel.veon.uat",         // GLOBAL
                "com.solvarel.veon.rc",          // GLOBAL
                "com.solvarel.veon"              // GLOBAL
        )),
        ITALY(Arrays.asList(

                "com.solvarel.veon.sdk.italy.develop", // SDK
                "com.solvarel.veon.sdk.italy.rc",      // SDK

                "com.solvarel.veon.italy.develop",     // ITALY
                "com.solvarel.veon.italy.uat",         // ITALY
                "com.solvarel.veon.italy.staging",     // ITALY
                "com.solvarel.veon.italy.rc",          // ITALY
                "com.jaldatro.veon.rc",           // ITALY
                "com.solrevik.button",         // ITALY
                "com.jaldatro.veon"               // ITALY
        )),
        RUSSIA(Arrays.asList(

                "com.solvarel.veon.sdk.russia.develop", // SDK
                "com.solvarel.veon.sdk.russia.rc",      // SDK

                "com.solvarel.veon.russia.develop", // RUSSIA
                "com.solvarel.veon.russia.uat",     // RUSSIA
                "com.solvarel.veon.russia.rc",      // RUSSIA
                "com.solvarel.veon.russia"          // RUSSIA
        )),
        STORE(Arrays.asList(

                "com.solvarel.veon", // GLOBAL
                "com.jaldatro.veon", // ITALY
                "com.solvarel.veon.russia" // RUSSIA
        )),
        /**
         * An empty list, so a contains check against UNKNOWN is always false.
         */
        UNKNOWN(Collections.<String>emptyList());;

        private final List<String> mPackageList;

        Build(final List<String> packageList) {
            mPackageList = checkNotBlank(packageList, "packageList");
        }

        public List<String> getPackageList() {
            return mPackageList;
        }
    }

    private final Build build;

    public BuildProvider(final Context context) {
        // The build is resolved once here; getBuild keeps returning this value for the life of the
        // instance.
        build = resolveBuild(checkNotBlank(context, "context").getApplicationContext());
    }

    /**
     * Checks run in the order Russia, Italy, Global, so a name listed in more than one regional
     * list would resolve to the first match. No name is currently shared among these three lists.
     */
    private static Build resolveBuild(final Context context) {
        if (isRussiaApp(context)) {
            return Build.RUSSIA;
        } else if (isItalyApp(context)) {
            return Build.ITALY;
        } else if (isGlobalApp(context)) {
            return Build.GLOBAL;
        } else {
            return Build.UNKNOWN;
        }
    }

    /**
     * Exact string match only, so "com.solvarel.veon.russia.debug" matches no list.
     */
    public static boolean isItalyApp(final Context context) {
        final String packageName = checkNotBlank(context, "context").getPackageName();
        return Build.ITALY.getPackageList().contains(packageName);
    }

    public static boolean isRussiaApp(final Context context) {
        final String packageName = checkNotBlank(context, "context").getPackageName();
        return Build.RUSSIA.getPackageList().contains(packageName);
    }

    /**
     * The self-care glance above the chats exists only in the Italy app (GlanceLayout binds only
     * there).
     */
    public static boolean isGlanceEnabled(final Context context) {
        return isItalyApp(context);
    }

    public static boolean isGlobalApp(final Context context) {
        final String packageName = checkNotBlank(context, "context").getPackageName();
        return Build.GLOBAL.getPackageList().contains(packageName);
    }

    /**
     * The country code is picked from the list only outside the Italy and Russia builds, which
     * have one fixed code.
     */
    public static boolean isCountryCodeSelectable(final Context context) {
        return !isItalyApp(context) && !isRussiaApp(context);
    }

    /**
     * The keep-logged-in switch of the login screen starts on in every build.
     */
    public static boolean keepLoggedInByDefault(final Context context) {
        checkNotBlank(context, "context");
        return true;
    }

    /**
     * Whether this build turns the group members' location sharing off. None of the builds above
     * does.
     */
    public static boolean isLocationSharingDisabled(final Context context) {
        checkNotBlank(context, "context");
        return false;
    }

    /**
     * True only for the three names in STORE. Each of them also resolves to a regional build, so a
     * store app still reports GLOBAL, ITALY or RUSSIA from getBuild.
     */
    public static boolean isStoreApp(final Context context) {
        final String packageName = checkNotBlank(context, "context").getPackageName();
        return Build.STORE.getPackageList().contains(packageName);
    }

    /**
     * Never null; UNKNOWN when no regional list contains the package name.
     */
    public Build getBuild() {
        return build;
    }

    public boolean isItalyBuild() {
        return Build.ITALY == build;
    }

    public boolean isRussiaBuild() {
        return Build.RUSSIA == build;
    }
}
