package com.renrovo.core.interfaces;

public interface IDecryptionAES {
    /** Decrypts Base64 text; null if it cannot be decrypted. */
    String decryptWithAES(String encrypted, byte[] key, byte[] initialVector);
}
