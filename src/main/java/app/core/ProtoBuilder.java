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

        /** The message as built so far, without checking required fields. */
        public Object buildPartial() {
            isBuilt = true;
            return instance;
        }
    }

    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    /** The calls that a generated message dispatches on, in the order of their ordinals. */
    public enum MethodToInvoke {
        GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO, NEW_MUTABLE_INSTANCE,
        NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER
    }

    /** A message with extensions; a shared (immutable) set is copied before the first change. */
    public abstract static class ExtendableMessage extends ProtoBuilder {
        public FieldSet<FieldDescriptor> extensions = new FieldSet<>();

        public FieldSet<FieldDescriptor> ensureExtensionsMutable() {
            if (extensions.isImmutable) {
                extensions = extensions.copy();
            }
            return extensions;
        }
    }

    /** An extension field of the messages of containingType. */
    public static class GeneratedExtension {
        public final MessageInfo containingType;
        public final FieldDescriptor descriptor;

        public GeneratedExtension(MessageInfo containingType, FieldDescriptor descriptor) {
            this.containingType = containingType;
            this.descriptor = descriptor;
        }
    }
}
