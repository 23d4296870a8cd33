package app.core;

/*
  Maps EntryType ordinals to switch case indexes.
*/
public final class EnumSwitchMap {
  public static final int[] ordinalMap;

  static {
    EntryType.values();
    // Sized for five constants. Ordinal 4 maps to case 1, ordinal 3 to case 2, and all others stay
    // 0.
    ordinalMap = new int[5];
    try {
      ordinalMap[4] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinalMap[3] = 2;
    } catch (NoSuchFieldError e) {}
  }
}
