package com.example.config;

import com.example.ExampleMod;

/**
 * Configuration for multiplayer settings.
 */
public class MultiplayerConfig {
    /**
     * Defaults are only in memory; load and save do not read or write any file.
     */
    private boolean autoConnect = true;
    private int maxPlayers = 8;
    private String preferredRelay = "auto";
    /**
     * Milliseconds; not read anywhere in this class.
     */
    private int connectionTimeout = 30000; // 30 seconds
    
    /**
     * Load configuration and log the current settings.
     */
    public void load() {
        // Only logs the current in-memory values; connectionTimeout is not logged.
        ExampleMod.LOGGER.info("Loading multiplayer configuration...");
        ExampleMod.LOGGER.info("Auto-connect: " + autoConnect);
        ExampleMod.LOGGER.info("Max players: " + maxPlayers);
        ExampleMod.LOGGER.info("Preferred relay: " + preferredRelay);
    }
    
    /**
     * Save configuration.
     */
    public void save() {
        ExampleMod.LOGGER.info("Saving multiplayer configuration...");
    }
    
    /**
     * Check if auto-connect is enabled.
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }
    
    /**
     * Set auto-connect preference.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
    
    /**
     * Get maximum players allowed.
     */
    public int getMaxPlayers() {
        return maxPlayers;
    }
    
    /**
     * Set maximum players allowed, clamped to 1..20.
     */
    public void setMaxPlayers(int maxPlayers) {
        // Clamps to 1..20, e.g. 0 becomes 1 and 50 becomes 20; the default of 8 is in range.
        this.maxPlayers = Math.max(1, Math.min(maxPlayers, 20));
    }
}
