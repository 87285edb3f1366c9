package com.calretec.android.util;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 128-bit key taken from the SHA-256 of the key string. Each
 * message starts with its random 16-byte IV; encrypt gives that as Base64 text.
 */
public class SpCrypto {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private final SecretKeySpec secretKey;

    public SpCrypto(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when encryption fails.
     */
    public String encrypt(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] message = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, message, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, message, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(message, Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.e("encrypt", e);
            return null;
        }
    }

    /**
     * Returns null when the text can't be decrypted with this key: not Base64, too short (an empty
     * text included) or with bad padding. CBC carries no integrity check, so an altered message, or
     * one made with another key whose padding happens to check out, comes back as other bytes.
     */
    public byte[] decrypt(String data) {
        try {
            byte[] message = Base64.decode(data, Base64.NO_WRAP);
            if (message.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(message, 0, IV_LENGTH));
            return cipher.doFinal(message, IV_LENGTH, message.length - IV_LENGTH);
        } catch (Exception e) {
            DebugLog.e("decrypt", e);
            return null;
        }
    }

    /**
     * Reads the IV from the head of the stream and gives the rest back decrypted as it is read.
     */
    public InputStream decrypt(InputStream in) throws IOException {
        byte[] iv = new byte[IV_LENGTH];
        int read = 0;
        while (read < IV_LENGTH) {
            int n = in.read(iv, read, IV_LENGTH - read);
            if (n < 0) {
                throw new IOException("Encrypted stream too short");
            }
            read += n;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
            return new CipherInputStream(in, cipher);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
