/*
 * Static stream and encryption helpers plus a connectivity check. readString builds on readBytes,
 * which drains a stream fully into memory, and closeQuietly suppresses close errors.
 */
package net.selnevel.gopay.sdk.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class IOUtils {
    /**
     * Null streams are ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(InputStream is) {
        if (is != null)
            try {
                is.close();
            } catch (IOException e) {
            }
    }

    /**
     * Uses the provider's default AES transformation and returns Base64.DEFAULT text, which
     * includes line breaks. The key's UTF-8 bytes become the AES key directly, so they must be 16,
     * 24 or 32 bytes long, or init throws InvalidKeyException. The data is encoded with the
     * platform default charset.
     */
    public static String encrypt(String key, String data)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
    }

    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1; the caller keeps the stream and must
        // close it.
        for (int r; (r = is.read(buf)) != -1; ) {
            baos.write(buf, 0, r);
        }
        return baos.toByteArray();
    }

    public static String readString(InputStream is, String charset) throws IOException {
        return new String(readBytes(is), charset);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // When no network is active this is null, which reports false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
