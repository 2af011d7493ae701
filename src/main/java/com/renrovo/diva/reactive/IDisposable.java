/*
 * Releases something, such as a subscription returned by subscribe.
 */
package com.renrovo.diva.reactive;

public interface IDisposable {
    void dispose();
}
