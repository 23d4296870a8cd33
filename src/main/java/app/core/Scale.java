/*
 * Immutable pair of x and y scale factors, with the x factor also kept as a rounded per-mille
 * integer.
 */
package app.core;

public final class Scale {
    public final float scaleX;
    public final float scaleY;
    /**
     * Example: scaleX 0.5f gives Math.round(500.0f) = 500; this field plays no part in equals or
     * hashCode.
     */
    public final int scaleXPerMille;
    public static final Scale IDENTITY = new Scale(1.0f, 1.0f);

    public Scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.scaleXPerMille = Math.round(scaleX * 1000.0f);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Scale.class != obj.getClass()) {
            return false;
        }
        Scale other = (Scale) obj;
        return this.scaleX == other.scaleX && this.scaleY == other.scaleY;
    }

    public final int hashCode() {
        // The usual 17/31 hash over raw float bits: 527 is 17 * 31, giving (bits(x) + 527) * 31 +
        // bits(y).
        return Float.floatToRawIntBits(this.scaleY) + ((Float.floatToRawIntBits(this.scaleX) + 527) * 31);
    }
}
