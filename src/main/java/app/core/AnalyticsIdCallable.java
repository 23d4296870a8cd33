/*
 * Gathers an app identifier, its status, details, origin and an optional timeout from the
 * provider's AppIdSource into one ClientInfo each time call() runs. If the source reports it is
 * unavailable, every field is null. Otherwise null strings become empty strings. The origin is
 * cached on the source under its lock and filled on first use, either by a fetch or with a fixed
 * value when the context is not supported.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Callable;

public final class AnalyticsIdCallable implements Callable {
    public final ClientInfoProvider provider;

    @Override
    public final Object call() {
        Long timeout;
        ClientInfo info;
        if (!provider.appIdSource.isAvailable(provider.context)) {
            info = new ClientInfo(null, null, null, null, null);
        } else {
            String id = provider.appIdSource.getId(provider.context);
            if (id == null) {
                id = "";
            }
            String status = provider.appIdSource.getStatus(provider.context);
            if (status == null) {
                status = "";
            }
            String details = provider.appIdSource.getDetails(provider.context);
            if (details == null) {
                details = "";
            }
            AppIdSource source = provider.appIdSource;
            Context context = provider.context;
            String origin;
            // Availability is checked again here, so a source that stops being available between
            // the two checks yields an empty origin rather than a cached one.
            if (!source.isAvailable(context)) {
                origin = null;
            } else {
                // The origin is looked up once and cached on the source.
                synchronized (source.lock) {
                    origin = source.appIdOrigin;
                    if (origin == null) {
                        if (AppIdSource.isSupported(context)) {
                            source.appIdOrigin = source.fetch("getAppIdOrigin", source.appIdOrigin, AnalyticsCalls::appIdOrigin);
                        } else {
                            source.appIdOrigin = "fa";
                        }
                        origin = source.appIdOrigin;
                    }
                }
            }
            if (origin == null) {
                origin = "";
            }
            // A timeout is read from the flag registry only when the status is exactly "TIME_OUT";
            // any other status leaves it null.
            if ("TIME_OUT".equals(status)) {
                Flag<Long> flagKey = Flags.TIMEOUT_VALUE;
                timeout = FlagsRegistry.INSTANCE.flags.get(flagKey);
            } else {
                timeout = null;
            }
            info = new ClientInfo(id, status, details, origin, timeout);
        }
        return info;
    }

    public AnalyticsIdCallable(ClientInfoProvider provider) {
        this.provider = provider;
    }
}
