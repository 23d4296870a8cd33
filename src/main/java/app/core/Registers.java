package app.core;

/**
 * The values that the array decoders return beside the new position.
 */
public final class Registers {
    public int intValue;
    public Object objectValue;
    public final ExtensionRegistry extensionRegistry;

    public Registers(ExtensionRegistry extensionRegistry) {
        this.extensionRegistry = extensionRegistry;
    }
}
