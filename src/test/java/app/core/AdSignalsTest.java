/*
 * Robolectric tests for the signal builders in app.core. They cover an ad-ID signal gated by a
 * flag, client info read from an analytics-like object, version bundles for each adapter, device
 * tasks that call a method named by class name and method name, and request signals built on each
 * call. The tests set flags on the shared FlagsRegistry.INSTANCE, so those values persist across
 * tests in the same process. settingOn, settingMissing, range and now are the methods the device
 * tasks call by name, and range reads and counts through the static fields.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSignalsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Passed to each AdIdProvider. tearDown shuts it down after every test so no scheduled task
     * outlives the test.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * These are static because range is a static method: rangeCalls counts its calls and range is
     * the list it returns.
     */
    static int rangeCalls;
    static List<Long> range;

    @After
    public void tearDown() {
        scheduler.shutdownNow();
    }

    @Test
    public void adIdSignalNeedsTheFlagAndFallsBackOnFailureOrTimeout() throws Exception {
        FlagStore flags = FlagsRegistry.INSTANCE.flags;
        // Runnable::run as the executor runs handed-off work inline on the calling thread.
        AdIdProvider provider = new AdIdProvider((c, f) -> FutureUtils.immediateFuture("device-id"), context, scheduler, Runnable::run, 0);
        // With the flag off the signal fails, and the test checks the exact message of the cause.
        flags.set(Flags.adIdInQuery, false);
        try {
            provider.createSignal().get();
            fail();
        } catch (ExecutionException e) {
            assertEquals("Did not ad Ad ID into query param.", e.getCause().getMessage());
        }
        flags.set(Flags.adIdInQuery, true);
        // A 50 ms limit lets the hanging provider below time out well within the 1 s wait.
        flags.set(Flags.adIdTimeoutMs, 50L);
        assertEquals("device-id", provider.createSignal().get(1, TimeUnit.SECONDS).adId);
        AdIdProvider failing = new AdIdProvider((c, f) -> new CompletedFuture.Failed<>(new Exception("no id")), context, scheduler, Runnable::run, 0);
        // A failed ID lookup produces a signal with a null id, not a failed signal.
        assertNull(failing.createSignal().get(1, TimeUnit.SECONDS).adId);
        AdIdProvider hanging = new AdIdProvider((c, f) -> new SettableFuture<>(), context, scheduler, Runnable::run, 0);
        // A future that never completes also ends in a null id once the timeout passes.
        assertNull(hanging.createSignal().get(1, TimeUnit.SECONDS).adId);
    }

    /** Stands in for the analytics SDK's object. */
    public static class Analytics {
        public String getAppInstanceId() {
            return "instance";
        }

        public String getAppInstanceIdStatus() {
            return "TIME_OUT";
        }

        public String getAppInstanceIdDetails() {
            return null;
        }
    }

    @Test
    public void clientInfoIsAllNullWithoutAnalyticsAndFilledWithIt() throws Exception {
        TaskExecutor executor = new TaskExecutor(Runnable::run);
        // Without an analytics object, id and origin stay null.
        ClientInfo none = new ClientInfoProvider(new AppIdSource(null), executor, context).load().get();
        assertNull(none.id);
        assertNull(none.origin);

        FlagsRegistry.INSTANCE.flags.set(Flags.TIMEOUT_VALUE, 3000L);
        AppIdSource source = new AppIdSource(new Analytics());
        ClientInfo info = new ClientInfoProvider(source, executor, context).load().get();
        assertEquals("instance", info.id);
        assertEquals("TIME_OUT", info.status);
        // A null details value comes back as an empty string.
        assertEquals("", info.details);
        assertEquals("fa", info.origin);
        // The origin "fa" is set both on the result and on the source.
        assertEquals("fa", source.appIdOrigin);
        assertEquals(Long.valueOf(3000L), info.timeout);
    }

    @Test
    public void adapterVersionsKeepEachNameWhoseAdapterCanBeHad() {
        // The names are split on ';'. good yields both versions. mute yields only an adapter
        // version because getSdkVersion throws. missing yields no entry at all because the factory
        // throws.
        FlagsRegistry.INSTANCE.flags.set(Flags.ADAPTER_NAMES, "good;mute;missing");
        AdapterFactory factory = (name, parameters) -> {
            if (name.equals("missing")) {
                throw new AdapterException(name);
            }
            return new MediationAdapter() {
                @Override
                public Object getSdkVersion() throws AdapterException {
                    if (name.equals("mute")) {
                        throw new AdapterException(name);
                    }
                    return "1.2";
                }

                @Override
                public Object getAdapterVersion() {
                    return 3;
                }
            };
        };
        Bundle versions = ((AdapterVersionSignal) new AdapterVersionCollector(new AdapterVersionSource(factory)).call()).versions;
        assertEquals("1.2", versions.getBundle("good").getString("sdk_version"));
        assertFalse(versions.getBundle("mute").containsKey("sdk_version"));
        // The int 3 is stored as the string "3".
        assertEquals("3", versions.getBundle("mute").getString("adapter_version"));
        assertFalse(versions.containsKey("missing"));
    }

    public static Boolean settingOn(Context context) {
        return true;
    }

    public static Boolean settingMissing(Context context) throws Settings.SettingNotFoundException {
        throw new Settings.SettingNotFoundException("adb_enabled");
    }

    public static List<Long> range(Context context) {
        rangeCalls++;
        return range;
    }

    public static Long now(Context context) {
        return 1234L;
    }

    @Test
    public void deviceTasksWriteDefaultsThenTheCalledValuesIntoACopy() throws Exception {
        ContextHolder holder = new ContextHolder(context);
        String self = AdSignalsTest.class.getName();
        ProtoMessage.Builder builder = new ProtoMessage.Builder();
        ProtoMessage handedOut = (ProtoMessage) builder.instance;
        // Marking the builder as built forces the task to write into a fresh copy. The asserts
        // below check that the first instance is left untouched.
        builder.isBuilt = true;
        new DeviceSettingsTask(holder, self, "settingOn", builder, 0).call();
        assertEquals(SettingValue.ENUM_TRUE, ((ProtoMessage) builder.instance).enumValue);
        assertNotSame(handedOut, builder.instance);
        assertNull(handedOut.enumValue);
        new DeviceSettingsTask(holder, self, "settingMissing", builder, 0).call();
        // A SettingNotFoundException from the named method becomes ENUM_FAILURE instead of
        // propagating.
        assertEquals(SettingValue.ENUM_FAILURE, ((ProtoMessage) builder.instance).enumValue);

        rangeCalls = 0;
        range = Arrays.asList(10L, 20L, 30L);
        RangeTimestampsTask rangeTask = new RangeTimestampsTask(holder, self, "range", builder, 0);
        rangeTask.call();
        // A three-element list is not accepted as a range, so -1 is written.
        assertEquals(-1L, ((ProtoMessage) builder.instance).rangeStart);
        range = Arrays.asList(10L, 20L);
        rangeTask.call();
        // The same task object does not call range a second time. The count stays 1 and rangeEnd
        // is still -1, even though the list now has two elements.
        assertEquals(1, rangeCalls);
        assertEquals(-1L, ((ProtoMessage) builder.instance).rangeEnd);
        new RangeTimestampsTask(holder, self, "range", builder, 0).call();
        // A new task calls range again and writes 10 and 20 from the two-element list.
        assertEquals(10L, ((ProtoMessage) builder.instance).rangeStart);
        assertEquals(20L, ((ProtoMessage) builder.instance).rangeEnd);

        new TimestampUpdateTask(holder, self, "now", builder, 0).call();
        assertEquals(1234L, ((ProtoMessage) builder.instance).timestamp);
    }

    @Test
    public void requestSignalsAreMadeAfreshOnEachCall() throws Exception {
        TaskExecutor executor = new TaskExecutor(Runnable::run);
        AsyncSupplier supplier = new AsyncSupplier(executor, new RequestConfig(), null, "unit-1");
        // Each createSignal call returns a new object.
        assertNotSame(supplier.createSignal(), supplier.createSignal());
        assertEquals("unit-1", supplier.createSignal().get().adUnitId);
        // The raw cast widens the ClientInfo future to FutureValue<Object>, as SignalSource
        // requires.
        SignalSource<Object> client = () -> (FutureValue<Object>) (FutureValue) new ClientInfoProvider(new AppIdSource(null), executor, context).load();
        assertTrue(new SignalsProvider(executor, context, client).createSignal().get().clientSignal instanceof ClientInfo);
        AudioSnapshot audio = (AudioSnapshot) new AudioStateCallable(new AudioHost(context)).call();
        // Under Robolectric the audio snapshot reads a volume of 1.0 and not muted.
        assertEquals(1.0f, audio.appVolume, 0f);
        assertFalse(audio.appMuted);
    }
}
