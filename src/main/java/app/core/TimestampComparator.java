/*
 * Sorts string-keyed rows by reading the value under key as a long; any order other than "dsc",
 * null included, sorts smallest first.
 */
package app.core;

import java.util.Comparator;
import java.util.HashMap;

/** Orders rows by the number under key; order "dsc" puts the largest first. */
public class TimestampComparator implements Comparator<HashMap<String, String>> {
    public String key;
    public String order;

    public TimestampComparator(String key, String order) {
        this.key = key;
        this.order = order;
    }

    @Override
    public int compare(HashMap<String, String> first, HashMap<String, String> second) {
        int result = Long.compare(valueOf(first), valueOf(second));
        // Negating flips the order, and this cannot overflow because Long.compare only returns -1,
        // 0 or 1.
        return "dsc".equals(order) ? -result : result;
    }

    private long valueOf(HashMap<String, String> row) {
        try {
            return Long.parseLong(row.get(key));
        } catch (NumberFormatException e) {
            // A missing key makes parseLong fail on null, so a row without the key, or with
            // non-numeric text, sorts as if it held 0.
            return 0;
        }
    }
}
