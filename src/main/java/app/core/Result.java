package app.core;

/**
 * Holds either a value with metadata or a failure, and the unused fields are null. isConsumed
 * starts false and stays mutable.
 */
public final class Result<T> {
    public final T value;
    public final ResultMetadata metadata;
    public final ResultError failure;
    public boolean isConsumed;

    public Result (T value, ResultMetadata metadata) {
        this.isConsumed = false;
        this.value = value;
        this.metadata = metadata;
        this.failure = null;
    }

    public Result (ResultError failure) {
        this.isConsumed = false;
        this.value = null;
        this.metadata = null;
        this.failure = failure;
    }
}
