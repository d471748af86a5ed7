/*
 * Copies bytes into a destination file, either from another file with one FileChannel transfer or
 * from an InputStream through a 2048-byte buffer. Both methods create the destination if it is
 * missing, logging when createNewFile returns false. FileOutputStream then truncates any existing
 * content. Channels are closed in finally blocks, and IOExceptions reach the caller.
 */
package com.solrevik.button.utils;

import com.solrevik.button.logger.ButtonLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class FileUtils {

    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if(!destFile.exists()) {
            boolean created = destFile.createNewFile();
            if (!created) {
                ButtonLogger.debug("Not created file:"+destFile.getName());
            }
        }

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            // Transfers up to source.size() bytes into the destination starting at position 0.
            destination.transferFrom(source, 0, source.size());
        } finally {
            if(source != null) {
                source.close();
            }
            if(destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Closing the channel from Channels.newChannel also closes the InputStream, so the caller's
     * stream is closed afterwards.
     */
    public static void copyFile(InputStream in, File dst) throws IOException {
        if(!dst.exists()) {
            boolean created = dst.createNewFile();
            if (!created) {
                ButtonLogger.debug("File not created: " + dst.getName());
            }
        }
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        ReadableByteChannel inChannel = Channels.newChannel(in);
        try {
            ByteBuffer buf = ByteBuffer.allocate(2048);
            int bytesRead = -1;
            while ((bytesRead = inChannel.read(buf)) != -1) {
                // flip exposes the bytes just read for writing, and clear readies the buffer for
                // the next read.
                buf.flip();
                outChannel.write(buf);
                buf.clear();
            }
        } finally {
            // The nested finally closes the output channel even if closing the input throws.
            try {
                inChannel.close();
            } finally {
                outChannel.close();
            }
        }
    }
}
