package app.core;

/**
 * A labelled count that a LabeledTypeParcel carries.
 */
public final class TypeInfo {
    public final String label;
    public final int count;

    public TypeInfo(String label, int count) {
        this.label = label;
        this.count = count;
    }
}
