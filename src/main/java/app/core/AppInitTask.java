package app.core;

import android.os.AsyncTask;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

/**
 * Prepares the home page at start: on the first run, with no bookmark yet, the quick dial gets the
 * two built-in tiles ("HowToUse", "DoItYourself") that lead to the help screen until a bookmark of
 * the user's own replaces them.
 */
public class AppInitTask extends AsyncTask<String, Void, Void> {
    public final down_MainActivity activity;

    public AppInitTask(down_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... params) {
        synchronized (activity.taskManager) {
            if (DownloadSettings.prefs.getBoolean("first_set_how_to_use", true) && Database.getBookmarks().isEmpty()) {
                Bookmark howToUse = new Bookmark();
                howToUse.url = "HowToUse";
                howToUse.title = "How to use";
                Bookmark.insert(activity.taskManager, howToUse);
                Bookmark doItYourself = new Bookmark();
                doItYourself.url = "DoItYourself";
                doItYourself.title = "Do it yourself";
                Bookmark.insert(activity.taskManager, doItYourself);
            }
        }
        return null;
    }
}
