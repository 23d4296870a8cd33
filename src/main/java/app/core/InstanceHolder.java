package app.core;

/**
 * A fresh holder that InstanceProvider hands out on every call.
 */
public final class InstanceHolder {
}
