/*
 * Checks three provider helpers without Android: LazyProvider resolves its source once,
 * MapProvider exposes a live read-only view of the map it was built on, and each of several
 * factories rejects a null result with one fixed message. The last test also shows
 * SdkModuleFactory handing back the module's own sdkConfig once one is set.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ProvidersTest {
    private static final String MESSAGE = "Cannot return null from a non-@Nullable @Provides method";

    @Test
    public void lazyProviderResolvesOnceAndCachesNull() {
        // A one-element array lets the lambda count its calls.
        int[] calls = {0};
        Provider<Object> source = () -> {
            calls[0]++;
            return null;
        };
        Provider<Object> lazy = LazyProvider.wrapIfNeeded(source);
        assertNull(lazy.get());
        assertNull(lazy.get());
        // The null from the first call is cached, so the source is not asked again.
        assertEquals(1, calls[0]);
        // After resolving, the wrapper drops its reference to the source.
        assertNull(((LazyProvider<Object>) lazy).provider);
        // Wrapping an already lazy provider returns it unchanged.
        assertSame(lazy, LazyProvider.wrapIfNeeded(lazy));
    }

    @Test
    public void mapProviderShowsLaterChangesReadOnly() {
        Map<String, Provider<Integer>> sources = new HashMap<>();
        MapProvider<String, Integer, Integer> provider = new MapProvider<String, Integer, Integer>(sources) {
            @Override
            public Map<String, Integer> get() {
                return null;
            }
        };
        // Added after construction yet seen through sources, so sources is a view of this map, not
        // a copy.
        sources.put("a", () -> 1);
        assertEquals(1, (int) provider.sources.get("a").get());
        try {
            provider.sources.clear();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void nullFromAProvidesMethodThrowsTheStatedMessage() {
        ListenerModule listeners = new ListenerModule();
        ContextModule contexts = new ContextModule();
        Provider[] providers = {new NonNullProvider(() -> null), new ProvidesSetFactory(listeners),
                new SdkModuleFactory(contexts), new ContextFactory(contexts, () -> null)};
        for (Provider provider : providers) {
            try {
                provider.get();
                fail();
            } catch (NullPointerException expected) {
                assertEquals(MESSAGE, expected.getMessage());
            }
        }
        contexts.sdkConfig = new SdkConfig();
        assertSame(contexts.sdkConfig, new SdkModuleFactory(contexts).get());
    }
}
