/*
 * Tells whether content passes a signature check under the given master key.
 */
package com.renrovo.core.interfaces;

public interface ISignatureCheck {
    boolean checkSignature(String content, String masterKey);
}
