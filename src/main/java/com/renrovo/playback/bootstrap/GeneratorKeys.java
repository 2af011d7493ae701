package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IGeneratorKeys;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * The HMAC key is the master key's UTF-8 bytes; the AES-128 key is the first 16 bytes of its
 * SHA-256 digest, and the IV its MD5 digest.
 */
public class GeneratorKeys implements IGeneratorKeys {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public byte[] byteKeySignature(String masterKey) {
        return masterKey.getBytes(UTF8);
    }

    @Override
    public byte[] byteSalt(String masterKey) {
        return Arrays.copyOf(digest("SHA-256", masterKey), 16);
    }

    @Override
    public byte[] byteInitialVector(String masterKey) {
        return digest("MD5", masterKey);
    }

    private static byte[] digest(String algorithm, String masterKey) {
        try {
            return MessageDigest.getInstance(algorithm).digest(masterKey.getBytes(UTF8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
