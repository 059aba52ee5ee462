/*
 * Stand-in for the kobjects Base64 class (org.kobjects.base64), which no package registry serves.
 * Only the member the app calls: encode(byte[]) gives standard Base64 text with padding, on one line.
 */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
