// Stand-in for the remote config client's set of values (the Firebase client is not served): the values of one
// fetch and when they were fetched.
package core;

import java.util.Map;

public final class ConfigContainer {
    public final Map<String, String> values;
    public final long fetchTime;

    ConfigContainer(Map<String, String> values, long fetchTime) {
        this.values = values;
        this.fetchTime = fetchTime;
    }
}
