// Stand-in for the mod loader's API, which no registry here serves: only what the mod uses.
package net.fabricmc.api;

/**
 * A mod's client entrypoint, called by the loader after the main one.
 */
public interface ClientModInitializer {
    
    /**
     * Sets the mod's client parts going.
     */
    void onInitializeClient();
}
