/*
 * Stores the message's four fields. The static setters write straight into a given message.
 * Builder keeps one message as instance, and copyOnWrite replaces it with a field-by-field copy so
 * that a message already handed out by buildPartial stays as it was.
 */
package app.core;

/**
 * The device signals message: a setting value, a time range and a timestamp.
 */
public final class ProtoMessage extends ProtoBuilder {
    public SettingValue enumValue;
    public long rangeStart;
    public long rangeEnd;
    public long timestamp;

    public static void setEnumValue(ProtoMessage message, SettingValue value) {
        message.enumValue = value;
    }

    public static void setRangeStart(ProtoMessage message, long value) {
        message.rangeStart = value;
    }

    public static void setRangeEnd(ProtoMessage message, long value) {
        message.rangeEnd = value;
    }

    public static void setTimestamp(ProtoMessage message, long value) {
        message.timestamp = value;
    }

    public static final class Builder extends ProtoBuilder.Builder {
        public Builder() {
            instance = new ProtoMessage();
        }

        @Override
        public void copyOnWrite() {
            ProtoMessage from = (ProtoMessage) instance;
            // Each of the four fields must be copied here; a field that is not copied would be
            // lost in the copy that later writes go to.
            ProtoMessage copy = new ProtoMessage();
            copy.enumValue = from.enumValue;
            copy.rangeStart = from.rangeStart;
            copy.rangeEnd = from.rangeEnd;
            copy.timestamp = from.timestamp;
            instance = copy;
        }
    }
}
