package com.IXVADOR.viewer;

/**
 * Base64 coding of embedded images, handed to java.util.Base64. Decoding accepts the line breaks
 * that VLX image text may hold.
 */
public class Base64 {
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
