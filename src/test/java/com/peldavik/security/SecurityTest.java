/*
 * Tests SecurityUtils' hex conversion and signature check, and RSAUtils' encryption with public
 * and private keys. The keys come both from a pair generated in the test and from the keys built
 * into the utilities. Every RSA round trip uses MESSAGE, which spans more than one block.
 */
package com.peldavik.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /**
     * 117 bytes is the most one 1024-bit PKCS#1 v1.5 block carries: 128 bytes of modulus less 11
     * bytes of padding.
     */
    private static final String MESSAGE = "A message longer than one RSA block of 117 bytes, "
            + "so that RSAUtils has to split it into several blocks and join them again.";

    @Test
    public void hexRoundTrip() {
        byte[] bytes = { 0, 1, 0x7f, (byte) 0x80, (byte) 0xff };
        // The output uses two upper-case digits per byte, and the signed bytes 0x80 and 0xff come
        // out unsigned as 80 and FF.
        assertEquals("00017F80FF", SecurityUtils.toHex(bytes));
        assertArrayEquals(bytes, SecurityUtils.toByte(SecurityUtils.toHex(bytes)));
    }

    @Test
    public void authorizedChecksPackageAndSignature() {
        Context context = RuntimeEnvironment.getApplication();
        String packageName = context.getPackageName();
        // Robolectric's mutable package info lets the test give the app a signature built from the
        // hex string that is checked below.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(packageName).signatures =
                new Signature[] { new Signature("0102ab") };

        assertTrue(SecurityUtils.authorized(context, packageName, "0102ab"));
        assertFalse(SecurityUtils.authorized(context, packageName, "0102ac"));
        // A package that is not installed gives false rather than an exception.
        assertFalse(SecurityUtils.authorized(context, "com.example.other", "0102ab"));
        assertFalse(SecurityUtils.authorized());
    }

    @Test
    public void keyedRsaRoundTripsOverSeveralBlocks() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String pub = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String priv = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        // MESSAGE is ASCII, so its 123 characters are 123 bytes.
        assertTrue(MESSAGE.length() > 117);

        String secret = RSAUtils.rsaEncryptByPublicKey(MESSAGE, pub);
        // Trace: 123 bytes need two blocks of at most 117. Each block encrypts to 128 bytes, and
        // the string holds two characters per byte, giving 2 * 128 * 2 = 512.
        assertEquals(2 * 128 * 2, secret.length());
        assertEquals(MESSAGE, RSAUtils.rsaDecryptByPrivateKey(secret, "RSA/ECB/PKCS1Padding", priv));

        secret = RSAUtils.rsaEncryptByPrivateKey(MESSAGE, "RSA/ECB/PKCS1Padding", priv);
        assertEquals(MESSAGE, RSAUtils.rsaDecryptByPublicKey(secret, pub));
    }

    @Test
    public void builtInKeysFromNativeLibrary() throws Exception {
        // The one-argument public-key encryption returns null in this environment, while the
        // built-in private key works below.
        assertNull(RSAUtils.rsaEncryptByPublicKey(MESSAGE));

        // The key from getPrivateRSAPubKey pairs with the private key used by the one-argument
        // private-key methods, in both directions.
        String secret = RSAUtils.rsaEncryptByPublicKey(MESSAGE, SecurityUtils.getPrivateRSAPubKey());
        assertEquals(MESSAGE, RSAUtils.rsaDecryptByPrivateKey(secret));

        secret = RSAUtils.rsaEncryptByPrivateKey(MESSAGE);
        assertEquals(MESSAGE, RSAUtils.rsaDecryptByPublicKey(secret, SecurityUtils.getPrivateRSAPubKey()));
    }
}
