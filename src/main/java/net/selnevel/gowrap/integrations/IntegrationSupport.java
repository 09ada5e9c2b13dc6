package net.selnevel.gowrap.integrations;

/**
 * Supplies information about an integration.
 *
 */
public interface IntegrationSupport {

    /**
     * @return the ID of the integration
     */
    public String getId();

    /**
     * @return <code>true</code> if the integration is available
     */
    public boolean isIntegrated();

}
