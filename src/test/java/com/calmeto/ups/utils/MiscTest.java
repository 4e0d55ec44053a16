package com.calmeto.ups.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The primitives that the login and the password change rest on. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest {

    @Test
    public void sha1AndRc4AndBase64() {
        byte[] abc = "abc".getBytes(StandardCharsets.UTF_8);
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", Misc.sha1StrUpperCase(abc));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Misc.sha1StrLowerCase(abc));

        // RFC 6229-style check: key "Key", text "Plaintext" gives BBF316E8D940AF0AD3.
        byte[] enc = Misc.rc4enc("Key".getBytes(), "Plaintext".getBytes());
        assertEquals("BBF316E8D940AF0AD3", Misc.byte2HexStr(enc));
        assertArrayEquals("Plaintext".getBytes(), Misc.rc4dec("Key".getBytes(), enc));

        assertArrayEquals(enc, Misc.base64dec(Misc.base64enc(enc)));
    }
}
