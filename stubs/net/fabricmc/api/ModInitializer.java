// Stand-in for the mod loader's API, which no registry here serves: only what the mod uses.
package net.fabricmc.api;

/**
 * A mod's main entrypoint, called by the loader once at start.
 */
public interface ModInitializer {
    
    /**
     * Sets the mod going.
     */
    void onInitialize();
}
