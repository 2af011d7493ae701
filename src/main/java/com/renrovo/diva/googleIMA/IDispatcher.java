/*
 * Contract for sending messages to receivers that register and unregister with it.
 */
package com.renrovo.diva.googleIMA;

public interface IDispatcher {
    void send(Message message);

    void registerReceiver(IReceiver receiver);

    void unregisterReceiver(IReceiver receiver);
}
