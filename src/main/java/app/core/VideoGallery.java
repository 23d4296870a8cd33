package app.core;

/** The app's static state under the name the video scan uses: see AppConstants. */
public class VideoGallery extends AppConstants {
}
