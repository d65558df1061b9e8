/*
 * Checks the path the remembered password takes: encrypting under a key, writing the cipher text
 * as hex, reading the hex back and decrypting it gives the clear bytes again, and it pins the hex
 * format in both directions.
 */
package com.sylarex.newthinker.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The remembered password is kept as AES cipher text written in hex. */
@RunWith(RobolectricTestRunner.class)
public class AesUtilsTest {

    @Test
    public void encryptedPasswordComesBackThroughHexAndKey() throws Exception {
        byte[] key = AesUtils.toByte("00112233445566778899AABBCCDDEEFF");
        byte[] clear = "secret-123".getBytes("UTF-8");
        String stored = AesUtils.toHex(AesUtils.encrypt(key, clear));
        // The stored hex must not contain the clear password.
        assertFalse(stored.contains("secret"));
        assertArrayEquals(clear, AesUtils.decrypt(key, AesUtils.toByte(stored)));
    }

    @Test
    public void hexIsUpperCaseTwoDigitsPerByte() {
        // Each byte becomes two upper-case digits with a leading zero, so 0 gives "00", and
        // negative bytes are written unsigned, so -1 gives "FF" and -128 gives "80".
        assertEquals("00FF7F80", AesUtils.toHex(new byte[]{0, -1, 127, -128}));
        // A null array gives an empty string rather than throwing.
        assertEquals("", AesUtils.toHex(null));
        // Lower-case digits are accepted, and digits above 7F come back as signed bytes: "ff"
        // gives -1 and "80" gives -128.
        assertEquals("[0, -1, 127, -128]", Arrays.toString(AesUtils.toByte("00ff7f80")));
    }
}
