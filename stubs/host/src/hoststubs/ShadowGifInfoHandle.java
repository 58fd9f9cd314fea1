// Host stand-in (a Robolectric shadow, registered in src/test/resources/robolectric.properties) for
// android-gif-drawable's native GIF decoder, which can't run here.
package hoststubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * Host stand-in (Robolectric shadow) for the native decoder of android-gif-drawable
 * (pl.droidsonroids.gif.GifInfoHandle), whose .so exists only for Android devices. Its static
 * initializer would load that library; here the natives that open, measure and render a GIF are
 * done in Java with the JDK's GIF reader (javax.imageio). Data that is not a GIF fails as the
 * native decoder fails, with GifIOException NOT_GIF_FILE. GifDrawable and GifImageView run as
 * written around it.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private static final int NOT_GIF_FILE = 103;
    private static final int READ_FAILED = 102;
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Gif> OPEN = new ConcurrentHashMap<>();

    /** One decoded GIF: its frames composed on the logical screen, their delays, the next one. */
    private static final class Gif {
        final int width, height;
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int next;
        int loops;

        Gif(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded: the natives below stand in for it
    }

    @Implementation
    protected static long openFd(FileDescriptor fd, long offset) throws IOException {
        // the descriptor stays open: its owner (an AssetFileDescriptor) closes it
        FileChannel channel = new FileInputStream(fd).getChannel();
        channel.position(offset);
        return open(readAll(java.nio.channels.Channels.newInputStream(channel)));
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return open(bytes);
    }

    @Implementation
    protected static long openDirectByteBuffer(ByteBuffer buffer) throws IOException {
        ByteBuffer copy = buffer.duplicate();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        return open(bytes);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(readAll(stream));
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        return open(Files.readAllBytes(Paths.get(path)));
    }

    @Implementation
    protected static long renderFrame(long ptr, Bitmap bitmap) {
        Gif gif = OPEN.get(ptr);
        if (gif == null || gif.frames.isEmpty()) return -1;
        int index = gif.next;
        bitmap.setPixels(gif.frames.get(index), 0, gif.width, 0, 0,
                Math.min(gif.width, bitmap.getWidth()), Math.min(gif.height, bitmap.getHeight()));
        gif.next = (index + 1) % gif.frames.size();
        if (gif.next == 0) gif.loops++;
        return gif.frames.size() > 1 ? gif.delays.get(index) : -1;
    }

    @Implementation
    protected static void free(long ptr) {
        OPEN.remove(ptr);
    }

    @Implementation
    protected static boolean reset(long ptr) {
        Gif gif = OPEN.get(ptr);
        if (gif == null) return false;
        gif.next = 0;
        gif.loops = 0;
        return true;
    }

    @Implementation
    protected static int getWidth(long ptr) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : gif.width;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : gif.height;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : gif.frames.size();
    }

    @Implementation
    protected static int getDuration(long ptr) {
        Gif gif = OPEN.get(ptr);
        int total = 0;
        if (gif != null) for (int d : gif.delays) total += d;
        return total;
    }

    @Implementation
    protected static int getFrameDuration(long ptr, int index) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : gif.delays.get(index);
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : (gif.next + gif.frames.size() - 1) % gif.frames.size();
    }

    @Implementation
    protected static int getCurrentLoop(long ptr) {
        Gif gif = OPEN.get(ptr);
        return gif == null ? 0 : gif.loops;
    }

    @Implementation
    protected static boolean isOpaque(long ptr) {
        // This always reports the GIF as transparent. The library's native decoder instead reports
        // true for a GIF with no transparency, which lets GifDrawable give an opaque opacity.
        return false;
    }

    // ------------------------------------------------------------------ decoding

    private static long open(byte[] bytes) throws IOException {
        if (bytes.length < 6 || !new String(bytes, 0, 6, "ISO-8859-1").matches("GIF8[79]a")) {
            throw gifError(NOT_GIF_FILE);
        }
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in, false);
            IIOMetadataNode screen = child((IIOMetadataNode) reader.getStreamMetadata()
                    .getAsTree("javax_imageio_gif_stream_1.0"), "LogicalScreenDescriptor");
            int width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
            int height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
            Gif gif = new Gif(width, height);
            BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = canvas.createGraphics();
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                IIOMetadataNode pos = child(meta, "ImageDescriptor");
                IIOMetadataNode control = child(meta, "GraphicControlExtension");
                g.drawImage(reader.read(i), Integer.parseInt(pos.getAttribute("imageLeftPosition")),
                        Integer.parseInt(pos.getAttribute("imageTopPosition")), null);
                gif.frames.add(canvas.getRGB(0, 0, width, height, null, 0, width));
                int delay = control == null ? 0 : Integer.parseInt(control.getAttribute("delayTime")) * 10;
                gif.delays.add(delay <= 10 ? 100 : delay);
            }
            g.dispose();
            long ptr = NEXT.getAndIncrement();
            OPEN.put(ptr, gif);
            return ptr;
        } catch (RuntimeException e) {
            throw gifError(READ_FAILED);
        }
    }

    private static IIOMetadataNode child(IIOMetadataNode node, String name) {
        for (int i = 0; i < node.getLength(); i++) {
            if (name.equals(node.item(i).getNodeName())) return (IIOMetadataNode) node.item(i);
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** The library's GifIOException for an error code (its constructor is package-private). */
    private static IOException gifError(int code) {
        try {
            Class<?> type = Class.forName("pl.droidsonroids.gif.GifIOException");
            Constructor<?> c = type.getDeclaredConstructor(int.class, String.class);
            c.setAccessible(true);
            return (IOException) c.newInstance(code, null);
        } catch (ReflectiveOperationException e) {
            return new IOException("GIF error " + code, e);
        }
    }
}
