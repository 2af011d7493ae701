package com.renrovo.diva.googleIMA;

/** What the Dispatcher carries to its receivers. */
public class Message {
}
