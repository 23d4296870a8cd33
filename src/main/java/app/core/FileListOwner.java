package app.core;

/** Whatever holds the file list that NewestFirstFileComparator sorts. */
public interface FileListOwner {
}
