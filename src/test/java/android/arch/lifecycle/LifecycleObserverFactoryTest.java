/*
 * Checks how LifecycleObserverFactory wraps each kind of observer: a FullLifecycleObserver, an
 * annotated one read by reflection, one with a generated adapter, and one that already is a
 * GenericLifecycleObserver. Each wrapper is sent an event and appends to the shared calls list,
 * and the test then asserts the order of those entries.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * In the library's own package, as the observers it adapts are package-private there.
 */
public class LifecycleObserverFactoryTest {

    /**
     * Static, so that both the observers and the adapter class outside the test can append to it;
     * the test clears it at its start.
     */
    public static final List<String> calls = new ArrayList<>();
    /**
     * A lambda owner whose Lifecycle is null; none of the observers here reads it.
     */
    public static final LifecycleOwner owner = () -> null;

    public static class Full implements FullLifecycleObserver {
        public void onCreate(LifecycleOwner owner) {
            calls.add("create");
        }

        public void onStart(LifecycleOwner owner) {
            calls.add("start");
        }

        public void onResume(LifecycleOwner owner) {
        }

        public void onPause(LifecycleOwner owner) {
        }

        public void onStop(LifecycleOwner owner) {
        }

        public void onDestroy(LifecycleOwner owner) {
        }
    }

    public static class Annotated implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void resumed() {
            calls.add("resumed");
        }
    }

    /** Has a generated adapter, LifecycleObserverFactoryTest_Generated_LifecycleAdapter. */
    public static class Generated implements LifecycleObserver {
    }

    @Test
    public void observersAreAdaptedByTheirKind() {
        calls.clear();
        // Only the full observer's onStart runs for ON_START, which adds "start".
        LifecycleObserverFactory.createLifecycleObserver(new Full()).onStateChanged(owner, Lifecycle.Event.ON_START);
        assertTrue(LifecycleObserverFactory.createLifecycleObserver(new Annotated()) instanceof ReflectiveGenericLifecycleObserver);
        LifecycleObserverFactory.createLifecycleObserver(new Annotated()).onStateChanged(owner, Lifecycle.Event.ON_RESUME);
        LifecycleObserverFactory.createLifecycleObserver(new Generated()).onStateChanged(owner, Lifecycle.Event.ON_STOP);
        assertEquals("[start, resumed, adapter ON_STOP]", calls.toString());

        GenericLifecycleObserver generic = (source, event) -> calls.add("generic");
        assertSame(generic, LifecycleObserverFactory.createLifecycleObserver(generic));
        assertEquals(2, (int) LifecycleObserverFactory.getObserverType(Generated.class));
    }
}

class LifecycleObserverFactoryTest_Generated_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Lifecycle looks this adapter up by name in the observer's package and builds it through this
     * one-argument constructor.
     */
    LifecycleObserverFactoryTest_Generated_LifecycleAdapter(LifecycleObserverFactoryTest.Generated observer) {
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Only the call with onAny false is recorded, so each event adds one entry even if the
        // adapter is also called for ON_ANY methods.
        if (!onAny) {
            LifecycleObserverFactoryTest.calls.add("adapter " + event);
        }
    }
}
