package app.core;

/**
 * Base of the protobuf-lite messages the signal tasks write.
 */
public abstract class ProtoBuilder {

    /**
     * Builds one message in place. Once the message is handed out (isBuilt), the next write must
     * first copy it, so the handed-out message does not change.
     */
    public abstract static class Builder {
        public Object instance;
        public boolean isBuilt;

        public abstract void copyOnWrite();
    }
}
