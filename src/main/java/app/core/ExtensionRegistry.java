package app.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The extensions known when parsing, by the message type they extend and their field number.
 */
public final class ExtensionRegistry {
    private final Map<Object, ProtoBuilder.GeneratedExtension> extensions = new HashMap<>();

    public void add(ProtoBuilder.GeneratedExtension extension) {
        extensions.put(Arrays.asList(extension.containingType, extension.descriptor.getNumber()), extension);
    }

    public ProtoBuilder.GeneratedExtension find(MessageInfo containingType, int number) {
        return extensions.get(Arrays.asList(containingType, number));
    }
}
