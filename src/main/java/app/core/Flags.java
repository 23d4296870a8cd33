package app.core;

/**
 * The flags the signal collectors read.
 */
public final class Flags {
    /** Names of the mediation adapters whose versions are reported, separated by ';'. */
    public static final Flag<String> ADAPTER_NAMES = new Flag<>("adapter_names", "");
    /** The timeout reported with an analytics id whose status is TIME_OUT, in ms. */
    public static final Flag<Long> TIMEOUT_VALUE = new Flag<>("analytics_id_timeout_ms", 2000L);
    public static final Flag<Boolean> adIdInQuery = new Flag<>("ad_id_in_query", false);
    public static final Flag<Long> adIdTimeoutMs = new Flag<>("ad_id_timeout_ms", 2000L);
}
