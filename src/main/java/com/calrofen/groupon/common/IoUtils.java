/*
 * Small stream helpers that read text or bytes fully and close resources without throwing.
 */
package com.calrofen.groupon.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IoUtils {
    /**
     * Line breaks are dropped, so "a\nb" becomes "ab", and the platform default charset is used.
     * Read errors are swallowed and the text read so far is returned; the stream is closed in
     * every case.
     */
    public static String readStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * A null argument is ignored, and an IOException from close is discarded.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads one byte per call until the end of the stream and leaves the stream open for the
     * caller to close.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        int b;
        ByteArrayOutputStream theMessage = new ByteArrayOutputStream();

        while ((b = stream.read()) != -1)
            theMessage.write(b);
        byte[] buffer = theMessage.toByteArray();

        theMessage.close();
        return buffer;
    }
}
