/*
 * Stateless implementation of the decryption interface; a fresh Cipher is created on each call.
 */
package com.renrovo.playback.bootstrap;

import android.util.Base64;

import com.renrovo.core.interfaces.IDecryptionAES;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding over Base64 text, giving UTF-8 text. */
public class DecryptAES implements IDecryptionAES {
    @Override
    public String decryptWithAES(String encrypted, byte[] key, byte[] initialVector) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(initialVector));
            // Surrounding whitespace is trimmed before Base64 decoding.
            return new String(cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Every failure, including null input, wrong key or IV length, bad Base64 or bad
            // padding, becomes null, so callers must test for null.
            return null;
        }
    }
}
