package app.core;

/** The app's static state under the name the player, list and splash screens use: see AppConstants. */
public class AppState extends AppConstants {
}
