package unnamed;

/**
 * A component that can produce a {@link Snapshot}.
 */
public interface ReportSource {
    /**
     * Returns the current snapshot; callers read its public fields directly.
     */
    Snapshot getSnapshot();
}
