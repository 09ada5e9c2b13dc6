package net.selnevel.gowrap.integrations;

/**
 * Event tracking capability. An implementation may merge the category and name into one event
 * name, as Adjust does.
 */
public interface CanTrackEvent {

    /**
     * Tracks a simple event.
     *
     * @param category
     *            The category
     * @param name
     *            The name
     */
    public void trackEvent(String category, String name);

    /**
     * Tracks an event with a value.
     *
     * @param category
     *            The category
     * @param name
     *            The name
     * @param value
     *            The value
     */
    public void trackEvent(String category, String name, long value);

}
