package com.peldavik.security;

import android.util.Base64;

import com.peldavik.aegis.PacifierInfo;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    private static final String[] cipherNames;

    static {
        // Splits the encoded text into length-prefixed parts and decodes each one
        String[] decoded = new String[2];
        int index = 0;
        String encoded = "z\u00e6Y\u0014z\u00e6Y#\u0080!j\u0007\u00e5SO\u0096SxI\u00d1|e\u00ab\u0005";
        int encodedLength = "z\u00e6Y\u0014z\u00e6Y#\u0080!j\u0007\u00e5SO\u0096SxI\u00d1|e\u00ab\u0005".length();
        char partLength = '\u0003';
        int offset = -1;
        while (true) {
            offset++;
            String part = xorDecode(toChars(encoded.substring(offset, offset + partLength)));
            decoded[index++] = part;
            if ((offset += partLength) >= encodedLength) {
                break;
            }
            partLength = encoded.charAt(offset);
        }
        cipherNames = decoded;
    }

    public static String rsaEncryptByPublicKey(String plainText,
                                               String cipherName, String key)
            throws Exception {
        byte[] decodes = Base64.decode(key, Base64.DEFAULT);
        KeySpec keySpec = new X509EncodedKeySpec(decodes);
        KeyFactory keyFactory = KeyFactory.getInstance(cipherNames[0]);
        boolean closed = SecurityUtils.branchFlag;
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] data = plainText.getBytes();
        int inputLength = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // With the branch flag set, the first chunk is processed before the remaining length is checked
        boolean checkRemaining = !closed;
        while (!checkRemaining || inputLength - offSet > 0) {
            if (inputLength - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
                if (closed) cache = cipher.doFinal(data, offSet, inputLength - offSet);
            } else cache = cipher.doFinal(data, offSet, inputLength - offSet);
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 117;
            checkRemaining = true;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return SecurityUtils.toHex(encryptedData);
    }

    public static String rsaEncryptByPublicKey(String plainText, String key) throws Exception {
        return rsaEncryptByPublicKey(plainText,
                cipherNames[1], key);
    }

    public static String rsaEncryptByPublicKey(String plainText)
            throws Exception {
        if (!SecurityUtils.authorized()) {
            return null;
        }
        String key = SecurityUtils.getPrivateRSAPubKey();
        return rsaEncryptByPublicKey(plainText,
                cipherNames[1], key);
    }

    public static String rsaDecryptByPublicKey(String secretText, String cipherName, String key) throws Exception {
        byte[] decodes = Base64.decode(key, Base64.DEFAULT);
        KeySpec keySpec = new X509EncodedKeySpec(decodes);
        KeyFactory keyFactory = KeyFactory.getInstance(cipherNames[0]);
        boolean closed = SecurityUtils.branchFlag;
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        byte[] data = SecurityUtils.toByte(secretText);
        int inputLength = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        boolean checkRemaining = !closed;
        while (!checkRemaining || inputLength - offSet > 0) {
            if (inputLength - offSet > 128) {
                cache = cipher.doFinal(data, offSet, 128);
                if (closed) cache = cipher.doFinal(data, offSet, inputLength - offSet);
            } else cache = cipher.doFinal(data, offSet, inputLength - offSet);
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 128;
            checkRemaining = true;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return new String(decryptedData);
    }

    public static String rsaDecryptByPublicKey(String secretText, String key) throws Exception {
        return rsaDecryptByPublicKey(secretText,
                cipherNames[1], key);
    }

    public static String rsaEncryptByPrivateKey(String plainText,
                                                String cipherName, String key) throws Exception {
        byte[] decodes = Base64.decode(key, Base64.DEFAULT);

        KeySpec keySpec = new PKCS8EncodedKeySpec(decodes);
        boolean closed = SecurityUtils.branchFlag;
        KeyFactory keyFactory = KeyFactory.getInstance(cipherNames[0]);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance(cipherName);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        byte[] data = plainText.getBytes();
        int inputLength = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        boolean checkRemaining = !closed;
        while (!checkRemaining || inputLength - offSet > 0) {
            if (inputLength - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
                if (closed) cache = cipher.doFinal(data, offSet, inputLength - offSet);
            } else cache = cipher.doFinal(data, offSet, inputLength - offSet);
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 117;
            checkRemaining = true;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return SecurityUtils.toHex(encryptedData);
    }

    protected static String rsaEncryptByPrivateKey(String plainText,
                                                   String cipherName) throws Exception {
        String key = SecurityUtils.getPrivateRSAPrivKey();
        return rsaEncryptByPrivateKey(plainText,
                cipherName, key);
    }

    protected static String rsaEncryptByPrivateKey(String plainText) throws Exception {
        return rsaEncryptByPrivateKey(plainText,
                cipherNames[1]);
    }

    public static String rsaDecryptByPrivateKey(String secretText,
                                                String cipherName, String key) throws Exception {
        byte[] decodes = Base64.decode(key, Base64.DEFAULT);

        KeySpec keySpec = new PKCS8EncodedKeySpec(decodes);
        KeyFactory keyFactory = KeyFactory.getInstance(cipherNames[0]);
        PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        Cipher cipher = Cipher.getInstance(cipherName);
        boolean closed = SecurityUtils.branchFlag;
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] data = SecurityUtils.toByte(secretText);
        byte[] cache;
        int i = 0;
        int inputLength = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        boolean checkRemaining = !closed;
        while (!checkRemaining || inputLength - offSet > 0) {
            if (inputLength - offSet > 128) {
                cache = cipher.doFinal(data, offSet, 128);
                if (closed) cache = cipher.doFinal(data, offSet, inputLength - offSet);
            } else cache = cipher.doFinal(data, offSet, inputLength - offSet);
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * 128;
            checkRemaining = true;
        }
        byte[] decryptedData;
        decryptedData = out.toByteArray();
        out.close();
        String text = new String(decryptedData);
        if (PacifierInfo.counter != 0) {
            SecurityUtils.branchFlag = !closed;
        }
        return text;
    }

    protected static String rsaDecryptByPrivateKey(String secretText,
                                                   String cipherName) throws Exception {
        String key = SecurityUtils.getPrivateRSAPrivKey();
        return rsaDecryptByPrivateKey(secretText,
                cipherName, key);
    }

    protected static String rsaDecryptByPrivateKey(String secretText) throws Exception {
        return rsaDecryptByPrivateKey(secretText,
                cipherNames[1]);
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x28;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 181;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 12;
                    break;
                case 4:
                    key = 197;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
