package com.solrevik.button.utils;

import android.content.Context;

import com.solrevik.button.cache.CacheUtils;
import com.solrevik.button.db.model.MediaItem;
import com.solrevik.button.media.services.MediaStoreUpdater;
import com.solvarel.common.Preconditions;
import com.jaldatro.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Map;

public final class MediaCopier {

    /**
     * A directory at the download path counts as not saved.
     */
    public static boolean isAlreadySaved(MediaItem mediaItem) {
        boolean alreadySaved;
        File result = MediaDownloader.getDownloadFile(mediaItem);
        alreadySaved = result.exists() && result.isFile();
        Logger.debug("alreadySaved: %s, %s, %b", mediaItem, result, alreadySaved);
        return alreadySaved;
    }

    /**
     * Copies the media item from a cache into its download location or queues it for download.
     *
     * @param mediaItem        what should be downloaded or copied
     * @param pendingDownloads if parameter is not null then mediaItem will be inserted into this Map before it is
     *                         queued for download
     * @param bucket           download queue for current operation
     * @return true if the item is already saved or was copied from a cache
     */
    public static boolean downloadOrCopyMediaItem(Context context, MediaItem mediaItem,
            MediaStoreUpdater androidMediaRepository, Map<Long, MediaItem> pendingDownloads, String bucket) {

        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(mediaItem, "mediaItem");
        Preconditions.checkNotNull(androidMediaRepository, "androidMediaRepository");
        Preconditions.checkNotNull(bucket, "bucket");

        boolean allDone = false;

        // Already saved in Downloads folder
        if (MediaCopier.isAlreadySaved(mediaItem)) {
            Logger.debug("media item already downloaded: %s", mediaItem);
            allDone = true;
            // Already downloaded to app cache but still not in Downloads folder
        }
        else if (MediaCopier.copyFromCache(context, mediaItem)) {
            Logger.debug("media item will be copied from cache: %s", mediaItem);
            androidMediaRepository.updateMediaStore(mediaItem);
            allDone = true;
            // Needs to be downloaded from scratch
        }
        else {
            Logger.debug("media item will be downloaded: %s", mediaItem);
            if (pendingDownloads != null) {
                // Put in the map before download is called, keyed by media id; an entry with the
                // same id is replaced.
                pendingDownloads.put(mediaItem.getMediaId(), mediaItem);
            }
            MediaDownloader.getInstance().download(bucket, mediaItem, true);
        }

        // False means a download was queued, not that anything failed.
        return allDone;
    }

    /**
     * Tries the download cache first, and the upload cache only if that did not produce the
     * destination; both are looked up by title.
     */
    private static boolean copyFromCache(Context context, MediaItem mediaItem) {
        File downloadDestination = MediaDownloader.getDownloadFile(mediaItem);
        boolean copiedFromDownloads = false;

        File downloadingCacheDir = MediaDownloader.getInstance().getCacheDir();
        if (downloadingCacheDir != null && downloadingCacheDir.isDirectory()) {
            copiedFromDownloads = copyFileIfExists(new File(downloadingCacheDir, mediaItem.getTitle()), downloadDestination);
            Logger.debug("copyMediaItemFromCacheToDownloads: from download cache: %s, %b", mediaItem, copiedFromDownloads);
        }

        boolean copiedFromUploads = false;
        if (!copiedFromDownloads) {
            String uploadingCacheDir = CacheUtils.getMediaUploadDir(context);
            if (uploadingCacheDir != null) {
                copiedFromUploads = copyFileIfExists(new File(uploadingCacheDir, mediaItem.getTitle()), downloadDestination);
                Logger.debug("copyMediaItemFromCacheToDownloads: from upload cache: %s, %b", mediaItem, copiedFromUploads);
            }
        }

        return copiedFromDownloads || copiedFromUploads;
    }

    /**
     * Returns whether dst exists afterwards, not whether this call copied it; an IOException is
     * logged, not rethrown, and gives false.
     */
    private static boolean copyFileIfExists(File src, File dst) {
        if (src.exists()) {
            try {
                copyFile(src, dst);
            } catch (IOException ex) {
                Logger.debug(ex);
                return false;
            }
        }
        return dst.exists();
    }

    /**
     * Copy file by nio channels
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        // A failed createNewFile is only logged; opening the FileOutputStream below creates or
        // truncates the file anyway.
        if (!destFile.exists() && !destFile.createNewFile()) {
            Logger.debug("Not created file: %s", destFile.getName());
        }

        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // The destination is truncated on open, so after source.size() bytes are written from
            // position 0 no older bytes remain.
            destination.transferFrom(source, 0, source.size());
        } finally {
            GeneralUtils.closeQuietly(source);
            GeneralUtils.closeQuietly(destination);
        }
    }

    public static void writeStream(InputStream inputStream, File destFile) throws IOException {
        if (!destFile.exists() && !destFile.createNewFile()) {
            Logger.debug("File not created: %s", destFile.getName());
        }

        FileChannel outChannel = new FileOutputStream(destFile).getChannel();
        ReadableByteChannel inChannel = Channels.newChannel(inputStream);
        ByteBuffer buffer = ByteBuffer.allocate(2048);
        // Works in chunks of 2048 bytes: flip exposes the bytes just read for writing, and clear
        // readies the buffer for the next read. The Buffer casts bind to methods present on every
        // Java runtime rather than to the ByteBuffer overrides added in Java 9.
        try {
            while (inChannel.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                outChannel.write(buffer);
                ((Buffer) buffer).clear();
            }
        } finally {
            // Closing inChannel also closes inputStream.
            GeneralUtils.closeQuietly(inChannel);
            GeneralUtils.closeQuietly(outChannel);
        }
    }
}
