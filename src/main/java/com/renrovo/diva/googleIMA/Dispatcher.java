/*
 * Queues each message on a scheduler, which is the UI thread scheduler by default, and delivers it
 * to every receiver registered at delivery time. A shared default instance is kept in a static
 * field.
 */
package com.renrovo.diva.googleIMA;

import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.reactive.IScheduler;

import java.util.ArrayList;
import java.util.List;

public class Dispatcher implements IDispatcher {
    public static IDispatcher instance = new Dispatcher();



    private IScheduler scheduler;
    private List<IReceiver> receivers;

    public Dispatcher()
    {
        this(UiThreadScheduler.instance);
    }

    public Dispatcher(IScheduler scheduler)
    {
        this.scheduler = scheduler;
        this.receivers = new ArrayList<IReceiver>();
    }

    public void send(final Message message)
    {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                onDispatch(message);
            }
        });
    }

    public void registerReceiver(final IReceiver receiver)
    {
        // Duplicates are allowed, so a receiver registered twice gets each message twice, and
        // unregistering removes only one of its entries.
        receivers.add(receiver);
    }

    public void unregisterReceiver(final IReceiver receiver)
    {
        receivers.remove(receiver);
    }

    private void onDispatch(Message message)
    {
        // Iterates over a snapshot, so a receiver may register or unregister others during
        // onReceive; such changes take effect from the next message.
        for (IReceiver receiver : new ArrayList<IReceiver>(receivers))
        {
            receiver.onReceive(message);
        }
    }
}
