package net.selnevel.gowrap.integrations;

/**
 * Capability of taking the player's GUID.
 */
public interface CanSetGuid {

    public void setGuid(String guid);

}
