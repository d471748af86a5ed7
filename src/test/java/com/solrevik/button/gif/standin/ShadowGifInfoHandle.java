package com.solrevik.button.gif.standin;

import android.graphics.Bitmap;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * Stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif), which is built for Android
 * devices only and can't be loaded here. It decodes the GIF with the JDK's GIF reader, composites each frame onto
 * the logical screen, and plays the frames by their delays for GifDrawable (the GIF keyboard, the stickers and the
 * GIF messages of the chats). Registered in robolectric.properties, which also has Robolectric instrument
 * pl.droidsonroids.gif so that GifInfoHandle's native methods land here.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {

    private static final class Gif {
        final int width;
        final int height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        final long sourceLength;
        int index = -1;
        int loop;
        int loopCount;
        int position;
        int saved = -1;
        float speed = 1f;

        Gif(int width, int height, long sourceLength) {
            this.width = width;
            this.height = height;
            this.sourceLength = sourceLength;
        }

        int duration() {
            int sum = 0;
            for (int d : delays) sum += d;
            return sum;
        }
    }

    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    private static final Map<Integer, FileDescriptor> DESCRIPTORS = new ConcurrentHashMap<>();

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(bytes);
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return open(bytes);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream.readAllBytes());
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        return open(Files.readAllBytes(Paths.get(path)));
    }

    @Implementation
    protected static int extractNativeFileDescriptor(FileDescriptor descriptor, boolean closeOriginal) {
        int key = (int) NEXT.getAndIncrement();
        DESCRIPTORS.put(key, descriptor);
        return key;
    }

    @Implementation
    protected static int createTempNativeFileDescriptor() {
        return (int) NEXT.getAndIncrement();
    }

    @Implementation
    protected static long openNativeFileDescriptor(int key, long offset) throws IOException {
        FileDescriptor descriptor = DESCRIPTORS.remove(key);
        if (descriptor == null) {
            throw new IOException("no such descriptor " + key);
        }
        FileInputStream in = new FileInputStream(descriptor);
        in.skip(offset);
        return open(in.readAllBytes());
    }

    private static long open(byte[] bytes) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in, false);
            int count = reader.getNumImages(true);
            if (count <= 0) {
                throw new IOException("not a GIF");
            }
            Node screen = child(reader.getStreamMetadata(), "LogicalScreenDescriptor");
            int width = intAttr(screen, "logicalScreenWidth", reader.getWidth(0));
            int height = intAttr(screen, "logicalScreenHeight", reader.getHeight(0));
            Gif gif = new Gif(width, height, bytes.length);
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            for (int i = 0; i < count; i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadata meta = reader.getImageMetadata(i);
                Node descriptor = child(meta, "ImageDescriptor");
                Node control = child(meta, "GraphicControlExtension");
                g.drawImage(frame, intAttr(descriptor, "imageLeftPosition", 0), intAttr(descriptor, "imageTopPosition", 0), null);
                gif.frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
                gif.delays.add(Math.max(intAttr(control, "delayTime", 10), 2) * 10);
            }
            g.dispose();
            long handle = NEXT.getAndIncrement();
            GIFS.put(handle, gif);
            return handle;
        }
    }

    private static Node child(IIOMetadata meta, String name) {
        Node root = meta == null ? null : meta.getAsTree(meta.getNativeMetadataFormatName());
        for (Node n = root == null ? null : root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(n.getNodeName())) return n;
        }
        return null;
    }

    private static int intAttr(Node node, String name, int fallback) {
        Node attr = node == null ? null : node.getAttributes().getNamedItem(name);
        return attr == null ? fallback : Integer.parseInt(attr.getNodeValue());
    }

    /** Makes frame {@code index} the current one, at the time it starts, and copies it into the bitmap. */
    private static void show(Gif gif, int index, Bitmap bitmap) {
        gif.index = index;
        gif.position = 0;
        for (int i = 0; i < index; i++) gif.position += gif.delays.get(i);
        if (bitmap != null) {
            bitmap.setPixels(gif.frames.get(index), 0, gif.width, 0, 0,
                    Math.min(gif.width, bitmap.getWidth()), Math.min(gif.height, bitmap.getHeight()));
        }
    }

    /** Shows the next frame; gives the delay until the one after it, or -1 once the loops are done. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        if (gif == null) return -1;
        int next = gif.index + 1;
        if (next >= gif.frames.size()) {
            if (gif.index >= 0) {
                gif.loop++;
                if (gif.loopCount != 0 && gif.loop >= gif.loopCount) return -1;
            }
            next = 0;
        }
        show(gif, next, bitmap);
        return (long) (gif.delays.get(gif.index) / gif.speed);
    }

    @Implementation
    protected static void seekToTime(long handle, int time, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        if (gif == null) return;
        int index = 0;
        int end = gif.delays.get(0);
        while (index < gif.frames.size() - 1 && end <= time) end += gif.delays.get(++index);
        show(gif, index, bitmap);
    }

    @Implementation
    protected static void seekToFrame(long handle, int frame, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        if (gif == null) return;
        show(gif, Math.max(0, Math.min(frame, gif.frames.size() - 1)), bitmap);
    }

    @Implementation
    protected static int restoreSavedState(long handle, long[] state, Bitmap bitmap) {
        Gif gif = GIFS.get(handle);
        if (gif == null || state == null || state.length < 2) return -1;
        seekToFrame(handle, (int) state[0], bitmap);
        gif.loop = (int) state[1];
        return gif.delays.get(gif.index);
    }

    @Implementation
    protected static long[] getSavedState(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? new long[0] : new long[]{Math.max(gif.index, 0), gif.loop};
    }

    @Implementation
    protected static void free(long handle) {
        GIFS.remove(handle);
    }

    @Implementation
    protected static boolean reset(long handle) {
        Gif gif = GIFS.get(handle);
        if (gif == null) return false;
        gif.index = -1;
        gif.loop = 0;
        gif.position = 0;
        return true;
    }

    @Implementation
    protected static void saveRemainder(long handle) {
        Gif gif = GIFS.get(handle);
        if (gif != null && gif.index >= 0) gif.saved = gif.delays.get(gif.index);
    }

    @Implementation
    protected static long restoreRemainder(long handle) {
        Gif gif = GIFS.get(handle);
        if (gif == null || gif.saved < 0) return -1;
        long remainder = gif.saved;
        gif.saved = -1;
        return remainder;
    }

    @Implementation
    protected static void setSpeedFactor(long handle, float factor) {
        Gif gif = GIFS.get(handle);
        if (gif != null && factor > 0) gif.speed = factor;
    }

    @Implementation
    protected static void setLoopCount(long handle, char count) {
        Gif gif = GIFS.get(handle);
        if (gif != null) gif.loopCount = count;
    }

    @Implementation
    protected static int getLoopCount(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.loopCount;
    }

    @Implementation
    protected static String getComment(long handle) {
        return null;
    }

    @Implementation
    protected static long getSourceLength(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? -1 : gif.sourceLength;
    }

    @Implementation
    protected static int getDuration(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.duration();
    }

    @Implementation
    protected static int getCurrentPosition(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.position;
    }

    @Implementation
    protected static int getCurrentFrameIndex(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? -1 : gif.index;
    }

    @Implementation
    protected static int getCurrentLoop(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long handle) {
        Gif gif = GIFS.get(handle);
        return gif != null && gif.loopCount != 0 && gif.loop >= gif.loopCount;
    }

    @Implementation
    protected static int getFrameDuration(long handle, int index) {
        Gif gif = GIFS.get(handle);
        return gif == null || index < 0 || index >= gif.delays.size() ? -1 : gif.delays.get(index);
    }

    @Implementation
    protected static long getAllocationByteCount(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : (long) gif.frames.size() * gif.width * gif.height * 4;
    }

    @Implementation
    protected static long getMetadataByteCount(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.delays.size() * 4L;
    }

    @Implementation
    protected static int getNativeErrorCode(long handle) {
        return 0;
    }

    @Implementation
    protected static void setOptions(long handle, char sampleSize, boolean isOpaque) {
    }

    @Implementation
    protected static int getWidth(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        Gif gif = GIFS.get(handle);
        return gif == null ? 0 : gif.frames.size();
    }

    @Implementation
    protected static boolean isOpaque(long handle) {
        return false;
    }

    @Implementation
    protected static void bindSurface(long handle, Surface surface, long[] savedState) {
    }

    @Implementation
    protected static void postUnbindSurface(long handle) {
    }

    @Implementation
    protected static void startDecoderThread(long handle) {
    }

    @Implementation
    protected static void stopDecoderThread(long handle) {
    }

    @Implementation
    protected static void glTexImage2D(long handle, int target, int level) {
    }

    @Implementation
    protected static void glTexSubImage2D(long handle, int target, int level) {
    }

    @Implementation
    protected static void seekToFrameGL(long handle, int index) {
    }

    @Implementation
    protected static void initTexImageDescriptor(long handle) {
    }
}
