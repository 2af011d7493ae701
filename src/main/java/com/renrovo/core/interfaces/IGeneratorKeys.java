package com.renrovo.core.interfaces;

/** Derives the key material of the settings check from the master key. */
public interface IGeneratorKeys {
    byte[] byteKeySignature(String masterKey);
    byte[] byteSalt(String masterKey);
    byte[] byteInitialVector(String masterKey);
}
