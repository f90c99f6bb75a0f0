/*
 * Reads a whole input stream into memory and returns it as UTF-8 text, closing the stream once
 * reading ends or a read fails.
 */
package io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Stream helpers. */
public final class IoUtils {
    private IoUtils() {
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String readString(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding only once at the end keeps a multi-byte character whole when it is split
            // across two reads.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
