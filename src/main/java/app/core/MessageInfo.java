package app.core;

/**
 * The default instance of a message type, which builds new messages of that type.
 */
public interface MessageInfo {
    ProtoBuilder.Builder newBuilderForType();
}
