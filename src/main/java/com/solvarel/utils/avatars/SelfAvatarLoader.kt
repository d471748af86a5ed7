/*
 * Glide model loader that turns SelfAvatarParams into an input-stream fetcher. It parses the
 * params uri and hands it to MediaLoaderFactory. The companion object is the factory that builds
 * the loader from a context.
 */
package com.solvarel.utils.avatars

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.stream.StreamModelLoader
import com.solrevik.button.media.MediaLoaderFactory
import java.io.InputStream

/**
 * Self avatar loader that delegates binary data loading to [MediaLoaderFactory].
 */
class SelfAvatarLoader(private val context: Context): StreamModelLoader<SelfAvatarParams> {

    /**
     * A null model or a null uri becomes an empty Uri. A new MediaLoaderFactory is created on
     * every call.
     */
    public override fun getResourceFetcher(model: SelfAvatarParams?, width: Int, height: Int): DataFetcher<InputStream> =
            MediaLoaderFactory(context).getResourceFetcher(Uri.parse(model?.uri ?: ""), width, height)


    companion object FACTORY: ModelLoaderFactory<SelfAvatarParams, InputStream> {

        // The generic factories are not needed because fetching is delegated to
        // MediaLoaderFactory.
        public override fun build(context: Context, factories: GenericLoaderFactory): ModelLoader<SelfAvatarParams, InputStream> =
                SelfAvatarLoader(context)

        public override fun teardown() {
            // No cleanup required
        }
    }

}
