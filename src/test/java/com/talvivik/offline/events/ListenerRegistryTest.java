/*
 * Checks that each event registry class works as its own singleton channel. A listener registered
 * by key gets only posts made on that same instance. A keyed Listener is handed its key along with
 * each event, and a second registration under a key replaces the first. AnalyticsTracker passes a
 * tracked event unchanged to plain listeners and its name to Tracker callbacks.
 */
package com.talvivik.offline.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvivik.offline.bus.EventBus4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Each registry is its own channel: a listener gets only what is posted on its own registry. */
public class ListenerRegistryTest {

    /**
     * Keeps every event it is given, in arrival order, so a test can check both how many arrived
     * and which ones.
     */
    private static final class Recorder implements EventListener {
        final List<Object> events = new ArrayList<>();

        @Override
        public void onEvent(Object event) {
            events.add(event);
        }
    }

    @Test
    public void eachChannelDeliversOnlyItsOwnEvents() {
        // The array is typed ListenerRegistry2, so each of the other classes must be assignable to
        // it; each entry is that class's getInstance result.
        ListenerRegistry2[] channels = {
                ListenerRegistry2.getInstance(), ListenerRegistry.getInstance(), EventBus.getInstance(),
                EventBus2.getInstance(), EventBus3.getInstance(), EventDispatcher.getInstance(),
                EventBus4.getInstance()};
        Recorder[] recorders = new Recorder[channels.length];
        for (int i = 0; i < channels.length; i++) {
            recorders[i] = new Recorder();
            channels[i].register("channel-test", recorders[i]);
        }
        // Every registration happens before any post, so a channel that also reached another would
        // leave a second event in some recorder.
        for (int i = 0; i < channels.length; i++) {
            channels[i].post("event" + i);
        }
        for (int i = 0; i < channels.length; i++) {
            // Exactly one event per recorder: for example, recorder 2 (EventBus) must hold only
            // "event2".
            assertEquals(1, recorders[i].events.size());
            assertEquals("event" + i, recorders[i].events.get(0));
        }
    }

    @Test
    public void sameNameGivesTheSameChannel() {
        assertSame(EventBus3.getInstance(), EventBus3.getInstance());
        // The two classes must not share one instance.
        assertTrue(EventBus3.getInstance() != (Object) ListenerRegistry2.getInstance());
    }

    @Test
    public void keyedListenerGetsItsKeyAndEveryPost() {
        final List<String> keys = new ArrayList<>();
        final List<Object> events = new ArrayList<>();
        ListenerRegistry2.getInstance().addListener("MoreLiketop", new ListenerRegistry2.Listener() {
            @Override
            public void sendResult(String key, Object event) {
                keys.add(key);
                events.add(event);
            }
        });
        Object event = new Object();
        ListenerRegistry2.getInstance().post(event);
        // A post on a different channel must not reach this listener, so the count stays at one.
        ListenerRegistry.getInstance().post(new Object());
        assertEquals(1, events.size());
        assertSame(event, events.get(0));
        assertEquals("MoreLiketop", keys.get(0));
    }

    @Test
    public void registeringAKeyAgainReplacesTheListener() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        EventBus2.getInstance().register("replace-test", first);
        // register and addListener under one key fill the same slot, so the later call wins and
        // first gets nothing.
        EventBus2.getInstance().addListener("replace-test", second);
        EventBus2.getInstance().post("x");
        assertEquals(0, first.events.size());
        assertEquals(1, second.events.size());
    }

    @Test
    public void analyticsTrackerPassesB2ToListenersAndItsNameToTrackers() {
        Recorder listener = new Recorder();
        final List<String> names = new ArrayList<>();
        AnalyticsTracker.getInstance().register("test-listener", listener);
        AnalyticsTracker.getInstance().register("test-tracker", new AnalyticsTracker.Tracker() {
            @Override
            public void onEvent(String event, HashMap<String, String> data) {
                names.add(event);
            }
        });
        // Trackers receive the event's name ("reward") rather than the event, which listeners get
        // as the same object.
        NavigationEvent event = new NavigationEvent();
        event.setName("reward");
        AnalyticsTracker.getInstance().track(event);
        assertSame(event, listener.events.get(0));
        assertEquals("reward", names.get(0));
    }
}
