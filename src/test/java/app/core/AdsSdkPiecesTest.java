/*
 * Robolectric tests for the parcel, binder and listener classes in app.core. roundTrip writes a
 * Parcelable, reads it back through its CREATOR and checks that every written byte was read. Other
 * tests build SafeParcel headers by hand, record binder transactions in RecordingBinder, drive a
 * stub with hand-written parcels, and check how bundles are merged or appended. The last test
 * idles the main Looper through Robolectric's shadow to run posted work.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsSdkPiecesTest {

    /**
     * Fails when the reader stops before or after the writer's end, which reveals a field that was
     * written but not read, or read but not written.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test
    public void parcelsReadBackTheFieldsTheyWrite() {
        NativeAdOptions options = new NativeAdOptions.Builder().setReturnUrlsForImageAssets(true).setImageOrientation(2)
                .setAdChoicesPlacement(3).setRequestCustomMuteThisAd(true).setMediaAspectRatio(4)
                .setVideoOptions(new VideoOptions.Builder().setClickToExpandRequested(true).build()).build();
        NativeAdOptionsParcel options2 = roundTrip(new NativeAdOptionsParcel(options), NativeAdOptionsParcel.CREATOR);
        // The version code reads back as 4 regardless of the options.
        assertEquals(4, options2.versionCode);
        assertTrue(options2.shouldReturnUrlsForImageAssets);
        assertEquals(2, options2.imageOrientation);
        // Options that were never set read back as false.
        assertFalse(options2.shouldRequestMultipleImages);
        assertEquals(3, options2.adChoicesPlacement);
        assertTrue(options2.videoOptions.clickToExpandRequested);
        assertFalse(options2.videoOptions.startMuted);
        assertTrue(options2.customOptionEnabled);
        assertEquals(4, options2.mediaAspectRatio);
        // Without video options, the field reads back as null.
        assertNull(roundTrip(new NativeAdOptionsParcel(new NativeAdOptions.Builder().build()), NativeAdOptionsParcel.CREATOR).videoOptions);

        LabeledTypeParcel labeled = roundTrip(new LabeledTypeParcel(new TypeInfo("clicks", 9)), LabeledTypeParcel.CREATOR);
        // A parcel built from a TypeInfo has version 2 and type 1. The four-argument constructor
        // below keeps the given count.
        assertEquals(2, labeled.version);
        assertEquals(1, labeled.type);
        assertEquals("clicks", labeled.label);
        assertEquals(9, labeled.count);
        assertEquals(7, roundTrip(new LabeledTypeParcel(3, 5, "x", 7), LabeledTypeParcel.CREATOR).count);

        StringArraysParcel arrays = roundTrip(new StringArraysParcel("tag", new String[]{"k"}, new String[]{"v"}), StringArraysParcel.CREATOR);
        assertEquals("tag", arrays.tag);
        assertArrayEquals(new String[]{"k"}, arrays.keys);
        assertArrayEquals(new String[]{"v"}, arrays.values);
    }

    @Test
    public void parcelDataCreatorSkipsUnknownFieldsAndKeepsDefaults() {
        Parcel parcel = Parcel.obtain();
        // Writes a SafeParcel object by hand: field 1, an id 99 that the creator doesn't know,
        // field 6 and field 8.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, true);
        SafeParcelWriter.writeString(parcel, 99, "unknown", false);
        SafeParcelWriter.writeStringArray(parcel, 6, new String[]{"a", "b"}, false);
        SafeParcelWriter.writeLong(parcel, 8, 42L);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // The unknown id is skipped. Fields absent from the parcel keep their defaults (null, 0,
        // false), field 6 lands in secondArray and field 8 lands in longValue.
        ParcelData data = (ParcelData) ParcelData.CREATOR.createFromParcel(parcel);
        assertTrue(data.firstFlag);
        assertNull(data.text);
        assertEquals(0, data.intValue);
        assertNull(data.firstArray);
        assertArrayEquals(new String[]{"a", "b"}, data.secondArray);
        assertFalse(data.secondFlag);
        assertEquals(42L, data.longValue);
        parcel.recycle();
    }

    /** A binder that keeps the last transaction it was sent. */
    static class RecordingBinder extends Binder {
        int code;
        int flags;
        /**
         * Owned by the binder and appended to on each transaction.
         */
        Parcel data = Parcel.obtain();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            this.code = code;
            this.flags = flags;
            // Copies the incoming parcel and rewinds it, so the test can read the arguments after
            // transact returns.
            this.data.appendFrom(data, 0, data.dataSize());
            this.data.setDataPosition(0);
            if (reply != null) {
                // Writes the no-exception header that a two-way caller reads from the reply.
                reply.writeNoException();
            }
            return true;
        }
    }

    @Test
    public void proxiesSendTheirTokenCodeAndArguments() throws Exception {
        RecordingBinder binder = new RecordingBinder();
        new InstreamAdCallbackProxy(binder).onAdError(7);
        // A local Binder's transact calls onTransact directly, so code, flags and data are set by
        // the time the proxy call returns.
        assertEquals(2, binder.code);
        // Checks the interface token first, which also advances past it to the arguments.
        binder.data.enforceInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
        assertEquals(7, binder.data.readInt());

        binder = new RecordingBinder();
        new InitializationCallbackProxy(binder).onInitializationStatus(Arrays.asList(new AdapterStatusParcel("a.Adapter", true)));
        assertEquals(1, binder.code);
        binder.data.enforceInterface("com.google.android.gms.ads.internal.initialization.IInitializationCallback");
        List<AdapterStatusParcel> statuses = binder.data.createTypedArrayList(AdapterStatusParcel.CREATOR);
        assertEquals("a.Adapter", statuses.get(0).className);

        binder = new RecordingBinder();
        new NativeAdViewHolderDelegateProxy(binder).notifyReady();
        assertEquals(2, binder.code);

        binder = new RecordingBinder();
        // A null second argument is written as a null binder.
        new HttpAssetsCacheServiceProxy(binder).requestAssetCache(new StringArraysParcel("t", new String[0], new String[0]), null);
        assertEquals(2, binder.code);
        // This call is one-way, so the proxy sends FLAG_ONEWAY.
        assertEquals(IBinder.FLAG_ONEWAY, binder.flags);
        binder.data.enforceInterface("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
        assertEquals("t", binder.data.readTypedObject(StringArraysParcel.CREATOR).tag);
        assertNull(binder.data.readStrongBinder());
    }

    @Test
    public void customClickStubHandsTheClickedAssetOn() throws Exception {
        final List<Object> clicks = new ArrayList<>();
        CustomClickListenerStub stub = new CustomClickListenerStub() {
            @Override
            public void handleCustomClick(CustomTemplateAd ad, String assetName) {
                clicks.add(ad);
                clicks.add(assetName);
            }
        };
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        data.writeStrongBinder(new Binder());
        data.writeString("headline");
        // Binder.transact rewinds data before dispatch, so no setDataPosition is needed here or
        // before the second call. Code 1 reads the token, a binder and the asset name, then passes
        // the listener the binder wrapped as a CustomTemplateAdProxy.
        assertTrue(stub.transact(1, data, reply, 0));
        assertTrue(clicks.get(0) instanceof CustomTemplateAdProxy);
        assertEquals("headline", clicks.get(1));
        // An unknown code returns false and calls nothing.
        assertFalse(stub.transact(5, data, reply, 0));
    }

    @Test
    public void metadataNotifierMergesBundlesAndNotifiesEachListener() {
        final int[] calls = new int[1];
        AdMetadataListener listener = new AdMetadataListener() {
            @Override
            public void onAdMetadataChanged() {
                calls[0]++;
            }
        };
        Set<Binding<AdMetadataListener>> set = new HashSet<>();
        // Both bindings of the same listener are kept in the set.
        set.add(new Binding<>(listener, Runnable::run));
        set.add(new Binding<>(listener, Runnable::run));
        AdMetadataNotifier notifier = new AdMetadataNotifier(set);
        Bundle first = new Bundle();
        first.putString("a", "1");
        first.putString("b", "1");
        notifier.onMetadataChanged("ignored", first);
        Bundle second = new Bundle();
        second.putString("b", "2");
        notifier.onMetadataChanged("ignored", second);
        assertEquals("1", notifier.metadataBundle.getString("a"));
        assertEquals("2", notifier.metadataBundle.getString("b"));
        // Two bindings, each notified on two changes, give 4 calls. The merged bundle keeps a from
        // the first bundle and takes b from the second.
        assertEquals(4, calls[0]);
    }

    @Test
    public void bundleWritersAndAppendersFillTheRequestBundle() {
        Bundle request = new Bundle();
        Bundle device = new Bundle();
        device.putString("os", "android");
        request.putBundle("device", device);
        Bundle memInfo = new Bundle();
        new DeviceInfoAppender(memInfo).append(request);
        // The appender nests the given bundle, as the same instance, under device and keeps the
        // device bundle's other keys.
        assertSame(memInfo, request.getBundle("device").getBundle("android_mem_info"));
        assertEquals("android", request.getBundle("device").getString("os"));
        new RequestIdAppender("r1").append(request);
        new RequestIdAppender("r2").append(request);
        new RtbBundleWriter("rtb1").append(request);
        new OmidVersionBundleWriter("1.3").append(request);
        // A null OMID version leaves the earlier omid_v in place.
        new OmidVersionBundleWriter(null).append(request);
        // The later request id replaces the earlier one.
        assertEquals("r2", request.getString("request_id"));
        assertEquals("rtb1", request.getString("rtb"));
        assertEquals("1.3", request.getString("omid_v"));
    }

    @Test
    public void jsonConverterWritesTheExtrasOrAnEmptyObject() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("key", "value");
        // The result holds the extras as JSON, not the parsed input, and the future is already
        // done when it is returned.
        Future future = new JsonResponseConverter(new ExtrasHolder(extras)).convert(new ByteArrayInputStream("{}".getBytes()));
        assertTrue(future.isDone());
        assertEquals("value", new JSONObject(((JsonResult) future.get()).json).getString("key"));

        Bundle bad = new Bundle();
        // A NaN value cannot be written as JSON, so the result falls back to an empty object.
        bad.putDouble("ratio", Double.NaN);
        JsonResult result = (JsonResult) new JsonResponseConverter(new ExtrasHolder(bad)).convert(new ByteArrayInputStream(new byte[0])).get();
        assertEquals("{}", result.json);
    }

    @Test
    public void callbacksAndEventHandlersForwardWhatTheyAreGiven() {
        final List<Object> seen = new ArrayList<>();
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onExtras(ExtrasHolder extrasHolder) {
                seen.add(extrasHolder);
            }

            @Override
            public void onResponse(ResponseData response) {
                seen.add(response);
            }
        };
        Set<Binding<ResponseListener>> set = new HashSet<>();
        set.add(new Binding<>(responseListener, Runnable::run));
        ExtrasHolder extras = new ExtrasHolder(new Bundle());
        ResponseData response = new ResponseData();
        // Each call reaches the listener through its binding's executor, which runs inline here,
        // in call order.
        new ListenerBroadcaster(set).onExtras(extras);
        new ListenerBroadcaster(set).onResponse(response);
        assertEquals(Arrays.asList(extras, response), seen);

        seen.clear();
        new JsonCallbackForwarder(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                seen.add(result);
            }

            @Override
            public void onError(Throwable error) {
                seen.add(error.getMessage());
            }
        }).onFailure("timeout");
        assertEquals(Arrays.<Object>asList("timeout"), seen);

        final JSONObject[] dispatched = new JSONObject[1];
        AdWebView webView = new AdWebView() {
            @Override
            public NativeAdPresenter getNativeAdPresenter() {
                return null;
            }

            @Override
            public void dispatchEvent(String name, JSONObject data) {
                assertEquals("nativeAdViewSignalsReady", name);
                dispatched[0] = data;
            }
        };
        // With no parameters, the handler dispatches nativeAdViewSignalsReady with an empty JSON
        // object.
        new NativeAdSignalsHandler().onEvent(webView, new HashMap());
        assertEquals(0, dispatched[0].length());

        // Cleared first so the two Ads log lines read below are the ones from this test.
        ShadowLog.clear();
        Map<String, String> params = new HashMap<>();
        // With no message parameter, the log line shows null.
        new LogEventListener().onEvent(null, params);
        new SignalTimingRunnable(new AsyncSupplier(new TaskExecutor(Runnable::run), new RequestConfig(), null, "unit"),
                System.currentTimeMillis()).run();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        assertEquals("Received log message: null", messages.get(0));
        assertTrue(messages.get(1).startsWith("Signal runtime : app.core.AsyncSupplier = "));
    }

    @Test
    public void aResultAfterTheLoadWasRejectedIsDestroyedOnTheMainThread() {
        final int[] destroyed = new int[1];
        MessageTracker tracker = new MessageTracker();
        ResultListener listener = new ResultListener(tracker);
        listener.onResult((Destroyable) () -> destroyed[0]++);
        // Idling runs the posted main-thread work, and a result that arrives before rejection is
        // not destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, destroyed[0]);
        tracker.reject();
        listener.onResult((Destroyable) () -> destroyed[0]++);
        // After reject, the destroy is posted rather than run. Nothing happens until the main
        // Looper idles, and then it runs once.
        assertEquals(0, destroyed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, destroyed[0]);
    }
}
