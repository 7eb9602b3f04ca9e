package unnamed;

/**
 * A controller that sends nothing, used once events are disabled.
 */
class NoOpEventsController implements EventsController {
    /**
     * Already sends nothing, so disabling again has no effect.
     */
    @Override
    public void disable() {
    }
}
