/*
 * Keeps one process-wide registry of components keyed by their Class. initialize must run first:
 * it reads the environment flavour from remote config, builds the AppComponent with a
 * flavour-specific analytics initializer, stores it, and then calls inject on this instance. After
 * that, get and getOrCreate build each Model component on first request from the matching
 * screenBuilders provider and cache it until remove is called. Every entry point is marked
 * @MainThread, and the backing HashMap has no locking.
 */
package com.solvarel.di

import android.content.Context
import android.support.annotation.MainThread
import com.solvarel.common.model.Model
import com.solvarel.common.model.ModelSource
import com.solvarel.firebase.remoteconfig.VeonRemoteConfig
import com.solvarel.identity.session.AccessTokenProvider
import com.jaldatro.veon.sdk.dagger.environment.DefaultEnvironmentConfig
import com.jaldatro.veon.sdk.dagger.environment.EnvironmentConfigFlavour
import com.jaldatro.veon.sdk.onboarding.factory.OnboardingComponent
import com.jaldatro.veon.sdk.startup.AppsFlyerInitializer
import com.jaldatro.veon.sdk.startup.NoOpAppInitializer
import java.util.HashMap
import javax.inject.Provider

class VeonDagger private constructor() {

    companion object {
        private val INSTANCE = VeonDagger()

        @JvmStatic
        fun getInstance(context: Context): VeonDagger {
            return INSTANCE
        }

        /** Callers' names for [getInstance]. */
        @JvmStatic
        fun instanceFor(context: Context): VeonDagger = getInstance(context)

        @JvmStatic
        fun from(context: Context): VeonDagger = getInstance(context)
    }

    private val components = HashMap<Class<*>, Any>()

    fun initialize(context: Context) {

        // A stored AppComponent marks the registry as initialized, and remove refuses to delete
        // it, so a second call throws.
        if (getComponent(AppComponent::class.java) != null) {
            throw IllegalStateException("Already initialized")
        }

        // The flavour is read once, so the environment config and the choice of analytics
        // initializer below always agree.
        @Suppress("DEPRECATION") val environmentFlavour = VeonRemoteConfig.getEnvironmentConfigFlavour()
        val sdkComponentBuilder = DaggerSdkComponent.builder()
                .setContext(context.applicationContext)
                .setBaseUrl(context.packageName + ".pref")
                .setEnvironmentConfig(DefaultEnvironmentConfig(
                        environmentFlavour,
                        VeonRemoteConfig.cmsApiBaseUrl,
                        VeonRemoteConfig.baseUrl
                ))
                .setEnvironmentFlavour(environmentFlavour)
        // GLOBAL and RUSSIA production and RC flavours get AppsFlyerInitializer; the Italy
        // flavours and every other flavour get NoOpAppInitializer.
        val sdkComponent: AppComponent = when (environmentFlavour) {
            EnvironmentConfigFlavour.GLOBAL_PRODUCTION,
            EnvironmentConfigFlavour.GLOBAL_RC,
            EnvironmentConfigFlavour.RUSSIA_PRODUCTION,
            EnvironmentConfigFlavour.RUSSIA_RC -> sdkComponentBuilder
                    .setAnalyticsSdk(AppsFlyerInitializer())
                    .build()

            EnvironmentConfigFlavour.ITALY_PRODUCTION,
            EnvironmentConfigFlavour.ITALY_RC,
            EnvironmentConfigFlavour.ITALY_UAT -> sdkComponentBuilder
                    .setAnalyticsSdk(NoOpAppInitializer())
                    .build()

            else -> sdkComponentBuilder
                    .setAnalyticsSdk(NoOpAppInitializer())
                    .build()
        }

        // The component is stored before inject(this), so any get or getOrCreate call reached
        // during injection already passes the AppComponent check.
        putComponent(AppComponent::class.java, sdkComponent)

        sdkComponent.inject(this)
    }

    /**
     * Served from the cache after initialize; before initialize, getOrCreate throws.
     */
    val appComponent: AppComponent
        get() = get(AppComponent::class.java)

    fun getTokenService(): AccessTokenProvider {
        // Builds the OnboardingComponent on first use, or reuses the cached one, and asks it for
        // the token provider.
        return get(OnboardingComponent::class.java).accessTokenProvider()
    }

    @MainThread
    fun put(clazz: Class<out Model>, component: Model) {
        components.put(clazz, component)
    }

    @MainThread
    fun <T : Model> get(typeToken: Class<T>): T {
        // On a cache miss, the component is produced by calling load() on the ModelSource taken
        // from screenBuilders.
        return getOrCreate<T>(typeToken, { it.load() })
    }

    /** A caller's name for [get]. */
    @MainThread
    fun <T : Model> get2(typeToken: Class<T>): T = get(typeToken)

    @MainThread
    fun <T : Model> getOrCreate(typeToken: Class<T>, componentBuilder: (ModelSource<T>) -> T): T {
        if (this.getComponent(AppComponent::class.java) == null) {
            throw IllegalStateException("No AppComponent - call VeonDagger.initialize()")
        }
        var currentComponent = this.getComponent(typeToken);
        if (currentComponent == null) {
            val factory = screenBuilders[typeToken] ?: throw IllegalStateException("Requested Component $typeToken is not bound - check Mapping and Initialize call")
            @Suppress("UNCHECKED_CAST")
            val component = factory.get() as ModelSource<T>
            currentComponent = componentBuilder.invoke(component)
            this.putComponent(typeToken, currentComponent)
        }
        return currentComponent
    }

    @MainThread
    fun remove(typeToken: Class<*>) {
        if (AppComponent::class.java == typeToken) {
            throw IllegalStateException("Trying to remove Application Component")
        }
        components.remove(typeToken)
    }

    private fun <T> getComponent(type: Class<T>): T? {
        // Class.cast passes a missing (null) entry through as null, and throws if the stored value
        // is not of the requested type.
        return type.cast(components[type])
    }

    private fun <T> putComponent(type: Class<T>, component: T) {
        components.put(type, component as Any)
    }

    /**
     * This is lateinit, so looking up an uncached component before it is set throws
     * UninitializedPropertyAccessException. Keys must match the exact class requested.
     */
    lateinit var screenBuilders: Map<Class<out Model>, @JvmSuppressWildcards Provider<ModelSource<*>>>
}
