package com.solvarel.utils.avatars

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.b.b.d
import com.bumptech.glide.load.b.c
import com.bumptech.glide.load.b.l
import com.bumptech.glide.load.b.m
import com.solrevik.button.media.MediaLoaderFactory
import java.io.InputStream

/**
 * Self avatar loader that delegates binary data loading to [MediaLoaderFactory].
 */
class SelfAvatarLoader(private val context: Context): d<SelfAvatarParams> {

    /**
     * A null model or uri becomes an empty Uri handed to MediaLoaderFactory rather than failing
     * here.
     */
    public override fun a(model: SelfAvatarParams?, width: Int, height: Int): com.bumptech.glide.load.a.c<InputStream> =
            MediaLoaderFactory(context).getFetcher(Uri.parse(model?.uri ?: ""), width, height)


    companion object FACTORY: m<SelfAvatarParams, InputStream> {

        // factories is ignored; the loader needs only the context.
        public override fun a(context: Context, factories: c): l<SelfAvatarParams, InputStream> =
                SelfAvatarLoader(context)

        public override fun a() {
            // No cleanup required
        }
    }

}
