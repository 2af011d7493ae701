/*
 * Takes a content string and a master key and returns a string.
 */
package com.renrovo.core.interfaces;

public interface IDecryptionSection {
    String checkDecryptedSection(String content, String masterKey);
}
