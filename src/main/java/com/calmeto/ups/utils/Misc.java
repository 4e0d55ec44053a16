/*
 * Static helpers for formatted printing, hex encoding, RC4 encryption and decryption, SHA-1 and
 * Base64. The crypto and encoding helpers catch their failures and return null, so callers must
 * check for null. The RC4 and SHA-1 helpers also print the exception through the shared stdout
 * stream.
 */
package com.calmeto.ups.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Misc {
    /**
     * Single stream wrapping stdout, used by printf and by the failure messages of the RC4 and
     * SHA-1 helpers.
     */
    private static final PrintStream out = new PrintStream(System.out);

    public static final void printf(String format, Object... args) {
        out.printf(format, args);
    }

    /**
     * Formats into an in-memory buffer instead of stdout and converts it with the platform default
     * charset; printf2Str("%d-%s", 7, "a") returns "7-a".
     */
    public static final String printf2Str(String format, Object... args) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        new PrintStream(bs).printf(format, args);
        return bs.toString();
    }

    /**
     * Each byte becomes two uppercase hex digits. Formatter treats a negative byte as unsigned, so
     * {0x0A, (byte) 0xFF} gives "0AFF". The array must not be null.
     */
    public static final String byte2HexStr(byte[] bs) {
        ByteArrayOutputStream bop = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(bop);
        for (int i = 0; i < bs.length; i++)
            printStream.printf("%02X", bs[i]);

        return bop.toString();
    }

    public static final byte[] rc4enc(byte[] keyBytes, byte[] rawBytes) {
        return rc4enc(keyBytes, rawBytes, 0, rawBytes.length);
    }

    /**
     * Encrypts len bytes starting at off. A new Cipher is created on each call, so the keystream
     * always starts fresh; a rejected key or an unavailable cipher is printed and gives null.
     */
    public static final byte[] rc4enc(byte[] keyBytes, byte[] rawBytes, int off, int len) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(rawBytes, off, len);
        } catch (Exception e) {
            printf("call RC4-enc function failed: %s", e.toString());
        }
        return null;
    }

    public static final byte[] rc4dec(byte[] keyBytes, byte[] encBytes) {
        return rc4dec(keyBytes, encBytes, 0, encBytes.length);
    }

    /**
     * RC4 is a stream cipher, so running the same keystream from the start with the same key
     * restores what a matching rc4enc call encrypted.
     */
    public static final byte[] rc4dec(byte[] keyBytes, byte[] encBytes, int off, int len) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "RC4");
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(encBytes, off, len);
        } catch (Exception e) {
            printf("call RC4-dec function failed: %s", e.toString());
        }
        return null;
    }

    /**
     * Returns the 20-byte digest, or null if SHA-1 is unavailable.
     */
    public static final byte[] sha1(byte[] bs) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bs);
        } catch (Exception e) {
            printf("call SHA-1 function failed: %s", e.toString());
        }
        return null;
    }

    /**
     * Gives 40 uppercase hex characters; the lower-case variant only lowers this string.
     */
    public static final String sha1StrUpperCase(byte[] bs) {
        return byte2HexStr(sha1(bs));
    }

    public static final String sha1StrLowerCase(byte[] bs) {
        return byte2HexStr(sha1(bs)).toLowerCase();
    }

    /**
     * Base64.DEFAULT wraps the output into lines with newlines. Any exception gives null.
     */
    public static final String base64enc(byte[] bs) {
        try {
            return Base64.encodeToString(bs, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return null;
    }

    public static final byte[] base64dec(String s) {
        try {
            // Decodes the string's default-charset bytes; a null string or malformed Base64 yields
            // null.
            return Base64.decode(s.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return null;
    }

}
