package unnamed;

/**
 * Holds the controller that events go through.
 */
class EventsManager {
    /**
     * Null until assigned; nothing in this class sets a default.
     */
    EventsController controller;
}
