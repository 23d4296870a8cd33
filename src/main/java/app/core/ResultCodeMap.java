/*
 * Lookup table from ProtoBuilder.MethodToInvoke ordinals to case numbers 1 to 7. It is sized to
 * the enum's value count and filled once at class load; ordinals without an assignment read 0.
 */
package app.core;

public final class ResultCodeMap
{
    public static final int[] ordinalMap;
    
    static {
        // With ordinal 3 the table gives 1, and with ordinal 0 it gives 6.
        ordinalMap = new int[ProtoBuilder.MethodToInvoke.values().length];
        // Each assignment is guarded by its own try block, so one catch does not skip the
        // assignments after it.
        try {
            ResultCodeMap.ordinalMap[3] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[4] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[2] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[5] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[6] = 5;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[0] = 6;
        }
        catch (NoSuchFieldError e) {}
        try {
            ResultCodeMap.ordinalMap[1] = 7;
        }
        catch (NoSuchFieldError e) {}
    }
}
