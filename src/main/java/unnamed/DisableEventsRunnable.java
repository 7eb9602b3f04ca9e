/*
 * Swaps the owner's events controller for a no-op one and then disables the old controller,
 * logging any failure instead of letting it escape.
 */
package unnamed;

class DisableEventsRunnable implements Runnable {
    final EventsManager owner;

    DisableEventsRunnable(EventsManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            EventsController toShutdown = this.owner.controller;
            // The no-op controller is installed before disable() runs, so calls made through
            // owner.controller after the swap do not reach the controller being shut down.
            this.owner.controller = new NoOpEventsController();
            toShutdown.disable();
        } catch (Exception e) {
            Logger.getLogger().error("Answers", "Failed to disable events", e);
        }
    }
}
