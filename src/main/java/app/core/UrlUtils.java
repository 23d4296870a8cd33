package app.core;

/** The address the user last entered in the URL bar. */
public class UrlUtils {
    public static String currentUrl = "";
}
