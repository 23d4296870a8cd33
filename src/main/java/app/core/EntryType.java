package app.core;

/**
 * The five kinds of entry that EnumSwitchMap maps to switch cases; only their number and order
 * are known from the code.
 */
public enum EntryType {
    FIRST, SECOND, THIRD, FOURTH, FIFTH
}
