// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), which is not served: downloads an .svga file and reads its canvas size, frame rate and frame count (the shapes are not decoded).
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads an animation off the main thread and reports on the main thread. A file is read in either form of the SVGA
 * format: a zlib-compressed movie message (2.x) or a zip holding movie.spec JSON or movie.binary (1.x). A failed
 * download or a file that is neither reports {@link ParseCompletion#onError()}.
 */
public class SVGAParser {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            Thread thread = new Thread(runnable, "SVGAParser");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public interface ParseCompletion {

        void onComplete(@NonNull SVGAVideoEntity videoItem);

        void onError();
    }

    /** Downloads {@code url} and reports the parsed animation (or the failure) on the main thread. */
    public void parse(@NonNull final URL url, @NonNull final ParseCompletion callback) {
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity;
                try {
                    entity = decode(download(url));
                } catch (IOException | RuntimeException e) {
                    entity = null;
                }
                final SVGAVideoEntity result = entity;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike the library, which keeps each downloaded animation in the app's cache directory and
     * reuses it for the same URL, this stub downloads the URL again on every parse and never reads
     * the context it keeps.
     */
    private static byte[] download(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in);
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    static SVGAVideoEntity decode(byte[] data) throws IOException {
        // Either form yields only the movie's size, frame rate and frame count. The library also
        // decodes the images and sprites, including the image files in a 1.x zip, but this stub
        // skips them, so the entity it returns carries nothing to draw.
        if (data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    String name = entry.getName();
                    if (name.endsWith("movie.binary")) {
                        return decodeMovie(readAll(zip));
                    }
                    if (name.endsWith("movie.spec")) {
                        return decodeSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            throw new IOException("no movie in the SVGA zip");
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return decodeMovie(readAll(in));
        }
    }

    /** The 1.x JSON form: {"movie": {"viewBox": {"width", "height"}, "fps", "frames"}}. */
    private static SVGAVideoEntity decodeSpec(String json) throws IOException {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            double width = viewBox == null ? 0 : viewBox.optDouble("width", 0);
            double height = viewBox == null ? 0 : viewBox.optDouble("height", 0);
            return checked(width, height, movie.optInt("fps", 20), movie.optInt("frames", 0));
        } catch (JSONException e) {
            throw new IOException("bad movie.spec", e);
        }
    }

    /**
     * The 2.x message form: field 2 of the movie holds its params, whose fields are 1 viewBoxWidth (float),
     * 2 viewBoxHeight (float), 3 fps and 4 frames (varints).
     */
    private static SVGAVideoEntity decodeMovie(byte[] data) throws IOException {
        ProtoReader movie = new ProtoReader(data, 0, data.length);
        while (movie.hasMore()) {
            long key = movie.varint();
            if ((key >>> 3) == 2 && (key & 7) == 2) {
                int length = (int) movie.varint();
                ProtoReader params = new ProtoReader(data, movie.position, movie.position + length);
                double width = 0;
                double height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasMore()) {
                    long paramKey = params.varint();
                    int field = (int) (paramKey >>> 3);
                    int wire = (int) (paramKey & 7);
                    if (field == 1 && wire == 5) {
                        width = Float.intBitsToFloat(params.fixed32());
                    } else if (field == 2 && wire == 5) {
                        height = Float.intBitsToFloat(params.fixed32());
                    } else if (field == 3 && wire == 0) {
                        fps = (int) params.varint();
                    } else if (field == 4 && wire == 0) {
                        frames = (int) params.varint();
                    } else {
                        params.skip(wire);
                    }
                }
                return checked(width, height, fps, frames);
            }
            movie.skip((int) (key & 7));
        }
        throw new IOException("no movie params");
    }

    private static SVGAVideoEntity checked(double width, double height, int fps, int frames) throws IOException {
        if (fps <= 0 || frames < 0 || width < 0 || height < 0) {
            throw new IOException("bad movie params");
        }
        return new SVGAVideoEntity(width, height, fps, frames);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads protocol-buffer wire values from data[position, end). */
    private static final class ProtoReader {
        private final byte[] data;
        private final int end;
        int position;

        ProtoReader(byte[] data, int start, int end) throws IOException {
            if (start < 0 || end > data.length || start > end) {
                throw new IOException("truncated message");
            }
            this.data = data;
            this.position = start;
            this.end = end;
        }

        boolean hasMore() {
            return position < end;
        }

        long varint() throws IOException {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = data[position++];
                value |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IOException("bad varint");
        }

        int fixed32() throws IOException {
            need(4);
            int value = (data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8
                    | (data[position + 2] & 0xFF) << 16 | (data[position + 3] & 0xFF) << 24;
            position += 4;
            return value;
        }

        void skip(int wire) throws IOException {
            switch (wire) {
                case 0:
                    varint();
                    break;
                case 1:
                    need(8);
                    position += 8;
                    break;
                case 2:
                    int length = (int) varint();
                    need(length);
                    position += length;
                    break;
                case 5:
                    need(4);
                    position += 4;
                    break;
                default:
                    throw new IOException("unknown wire type " + wire);
            }
        }

        private void need(int count) throws IOException {
            if (count < 0 || position + count > end) {
                throw new IOException("truncated message");
            }
        }
    }
}
