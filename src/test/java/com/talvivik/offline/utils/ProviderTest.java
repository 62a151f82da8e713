/*
 * Checks the Provider bus singleton. A post from a worker thread is queued onto the main looper, a
 * post made on the main thread reaches subscribers at once, and repeated register or unregister
 * calls neither double nor break delivery. Because the bus is shared by all tests, each test
 * registers a new Subscriber and unregisters it at the end.
 */
package com.talvivik.offline.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProviderTest {

    /**
     * Records each String it gets, together with the thread that delivered it, so tests can check
     * both the count and the thread.
     */
    public static class Subscriber {
        final List<String> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onMessage(String message) {
            received.add(message);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void postFromWorkerThreadIsDeliveredOnMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        Provider.getInstance().register(subscriber);
        try {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    Provider.getInstance().post("from-worker");
                }
            });
            worker.start();
            // join ensures post has returned, so an empty list here shows the event was queued
            // rather than delivered on the worker.
            worker.join();
            assertTrue(subscriber.received.isEmpty());
            // Idling the main looper runs the queued delivery, which must happen on the main
            // looper's thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, subscriber.received.size());
            assertEquals("from-worker", subscriber.received.get(0));
            assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
        } finally {
            Provider.getInstance().unregister(subscriber);
        }
    }

    @Test
    public void postOnMainThreadIsDeliveredAtOnce() {
        Subscriber subscriber = new Subscriber();
        Provider.getInstance().register(subscriber);
        Provider.getInstance().post("from-main");
        assertEquals(1, subscriber.received.size());
        Provider.getInstance().unregister(subscriber);
    }

    @Test
    public void repeatedRegisterAndUnregisterAreTolerated() {
        Subscriber subscriber = new Subscriber();
        Provider.getInstance().register(subscriber);
        // The second register must not add a second delivery: one post gives one received message.
        Provider.getInstance().register(subscriber);
        Provider.getInstance().post("once");
        assertEquals(1, subscriber.received.size());
        Provider.getInstance().unregister(subscriber);
        Provider.getInstance().unregister(subscriber);
        // After unregistering, a post is dropped even though unregister ran twice; registering
        // again brings delivery back.
        Provider.getInstance().post("after");
        assertEquals(1, subscriber.received.size());
        Provider.getInstance().register(subscriber);
        Provider.getInstance().post("again");
        assertEquals(2, subscriber.received.size());
        Provider.getInstance().unregister(subscriber);
    }
}
