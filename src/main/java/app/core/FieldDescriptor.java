/*
 * An extension field's number, Java type, and whether it is repeated and packed, fixed at
 * construction. Descriptors compare only by number, which is the order that FieldSet's sorted map
 * keeps.
 */
package app.core;

/**
 * Describes an extension field; fields sort by number.
 */
public final class FieldDescriptor implements Comparable<FieldDescriptor> {
    public final int number;
    public final JavaType javaType;
    public final boolean repeated;
    public final boolean packed;

    public FieldDescriptor(int number, JavaType javaType, boolean repeated, boolean packed) {
        this.number = number;
        this.javaType = javaType;
        this.repeated = repeated;
        this.packed = packed;
    }

    public int getNumber() {
        return number;
    }

    public JavaType getJavaType() {
        return javaType;
    }

    public boolean isRepeated() {
        return repeated;
    }

    public boolean isPacked() {
        return packed;
    }

    @Override
    public int compareTo(FieldDescriptor other) {
        // Integer.compare cannot overflow as subtraction could, and two descriptors with equal
        // numbers compare as 0 whatever their type or flags.
        return Integer.compare(number, other.number);
    }
}
