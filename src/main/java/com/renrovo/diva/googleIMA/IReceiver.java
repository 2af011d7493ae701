/*
 * Callback that receives each message a dispatcher sends.
 */
package com.renrovo.diva.googleIMA;

public interface IReceiver {
    void onReceive(Message message);
}
