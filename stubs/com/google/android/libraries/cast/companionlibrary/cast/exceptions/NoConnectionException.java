// Stand-in for the Cast Companion Library NoConnectionException (not served).
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

import java.io.IOException;

public class NoConnectionException extends IOException {
    public NoConnectionException() {
        super("no cast device connected");
    }
}
