package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered flags; reading the list initializes this class before a flag is read.
 */
public final class RegisteredFlags {
    public static final List VALUES = new ArrayList();
}
