package unnamed;

/**
 * Sends analytics events; disable() stops it.
 */
interface EventsController {
    /**
     * Callers expect no further events to be sent once this returns.
     */
    void disable();
}
