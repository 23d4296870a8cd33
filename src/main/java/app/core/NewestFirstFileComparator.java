/*
 * Sorts files newest first by last-modified time.
 */
package app.core;

import java.io.File;
import java.util.Comparator;

/**
 * Compare two Files based on the last modified date.
 */
public class NewestFirstFileComparator implements Comparator {
    public NewestFirstFileComparator(FileListOwner owner) {
    }

    @Override
    public int compare(Object first, Object second) {
        File file1 = (File) first;
        File file2 = (File) second;
        // Returning 1 when file1 is older puts it after file2: times 100 and 200 give 1, so 200
        // sorts first. A missing file reports 0 from lastModified and sorts last.
        if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else if (file1.lastModified() > file2.lastModified()) {
            return -1;
        } else {
            return 0;
        }
    }
}
