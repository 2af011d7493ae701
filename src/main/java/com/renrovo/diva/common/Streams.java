/*
 * Reads whole streams into strings and writes strings to streams, in UTF-8 unless a charset is
 * given.
 */
package com.renrovo.diva.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Streams {
    public static String readAllText(InputStream stream) throws IOException {
        return readAllTextButReallyAll(stream, "UTF-8");
    }

    /** Reads the stream to its end and closes it. */
    public static String readAllTextButReallyAll(InputStream stream, String charset) throws IOException {
        // Collects all bytes in 8 KB reads and decodes once at the end, so a character split
        // across reads decodes whole; the stream is closed even if reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toString(charset);
        } finally {
            stream.close();
        }
    }

    public static void writeAllText(OutputStream stream, String text) throws IOException {
        // Flushes but leaves closing the stream to the caller.
        stream.write(text.getBytes("UTF-8"));
        stream.flush();
    }
}
