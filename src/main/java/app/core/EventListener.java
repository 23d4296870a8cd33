package app.core;

import java.util.Map;

/**
 * Handles a message an ad's web view sends, with its parameters.
 */
public interface EventListener<T> {
    void onEvent(T target, Map<String, String> params);
}
