package com.solvarel.utils.avatars

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GenericLoaderFactory
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.stream.StreamModelLoader
import com.bumptech.glide.load.model.stream.StreamUriLoader
import com.solrevik.button.media.SignedUrlDataFetcher
import com.solvarel.common.android.utils.resourceUri
import com.jaldatro.veon.R
import java.io.InputStream

/**
 * Avatars loader that delegates binary data loading to the [Context]-dependent loader for Uri
 * or uses [SignedUrlDataFetcher] for external user avatars and chat avatars.
 */
class AvatarUriLoader(private val context: Context,
                      private val factories: GenericLoaderFactory): StreamModelLoader<AvatarParams> {

    public override fun getResourceFetcher(model: AvatarParams?,
                          width: Int,
                          height: Int): DataFetcher<InputStream> {

        // Null models or uris become an empty Uri instead of throwing; EmptyAvatar loads the
        // bundled support avatar as a resource uri.
        val uri = when (model) {
            EmptyAvatar -> context.resources.resourceUri(R.drawable.support_avatar)
            is UserAvatarParams -> Uri.parse(model.uri ?: "")
            is ChatAvatarParams -> Uri.parse(model.uri ?: "")
            null -> Uri.parse("")
        }

        val isExternalAvatar = model is UserAvatarParams && model.isExternalAvatar

        // External user avatars and every chat avatar go through SignedUrlDataFetcher; local
        // contact photos and resources use the default Uri loader.
        return if (isExternalAvatar || model is ChatAvatarParams) {

            // Model is an external user avatar or a chat avatar
            SignedUrlDataFetcher(uri)

        } else {

            // Delegate to the default Uri stream loader
            StreamUriLoader.Factory().build(context, factories).getResourceFetcher(uri, width, height)

        }

    }

    /**
     * Creates a fresh AvatarUriLoader per call and keeps no state, so the teardown callback has
     * nothing to release.
     */
    companion object FACTORY: ModelLoaderFactory<AvatarParams, InputStream> {

        public override fun build(context: Context, factories: GenericLoaderFactory): ModelLoader<AvatarParams, InputStream> {
            return AvatarUriLoader(context, factories)
        }

        public override fun teardown() {
            // No cleanup required
        }

    }

}
