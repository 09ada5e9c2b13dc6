/*
 * Reads a whole file into a String in the given charset through IOUtils.toString.
 */
package net.selnevel.gowrap.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    private FileUtils() {
    }

    public static String toString(File file, String charset) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return IOUtils.toString(in, charset);
        } finally {
            // Closes the stream even when reading or decoding throws.
            IOUtils.closeQuietly(in);
        }
    }

}
