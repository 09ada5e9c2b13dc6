package net.selnevel.gowrap.integrations;

/**
 * Base of the integrations: holds the ID.
 */
public abstract class AbstractIntegrationSupport implements IntegrationSupport {

    private final String id;

    protected AbstractIntegrationSupport(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

}
