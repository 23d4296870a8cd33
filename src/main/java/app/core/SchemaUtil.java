package app.core;

/**
 * Helpers shared by the message schemas.
 */
public final class SchemaUtil {
    public static final Class<?> messageClass = ProtoBuilder.class;

    /** Merges source's extensions into target's. */
    public static <T> void mergeExtensions(ExtensionSchema<?> schema, T target, T source) {
        FieldSet other = schema.getExtensions(source);
        if (!other.fields.isEmpty()) {
            schema.getMutableExtensions(target).mergeFrom(other);
        }
    }
}
