package com.example.client.ui;

import com.example.ExampleMod;
import com.example.server.P2PServerHost;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Multiplayer menu screen for multiplayer sessions.
 * Handles hosting and joining sessions with share codes.
 */
@Environment(EnvType.CLIENT)
public class MultiplayerMenuScreen {
    
    private static boolean initialized = false;
    
    /**
     * Initialize and register the multiplayer menu screen.
     */
    public static void initialize() {
        // Guard makes repeated calls harmless; the log and flag are set once per class load.
        if (initialized) {
            return;
        }
        
        ExampleMod.LOGGER.info("Registering multiplayer menu screen");
        
        initialized = true;
    }
    
    /**
     * Open the host menu when player wants to share their world.
     */
    public static void openHostMenu() {
        ExampleMod.LOGGER.info("Opening host menu...");
        
        P2PServerHost serverHost = ExampleMod.getServerHost();
        
        // Reuses the running session instead of starting a second one, so the shared code stays
        // the same.
        if (serverHost.isHosting()) {
            ExampleMod.LOGGER.info("Already hosting - showing host info");
            showHostInfo(serverHost.getCurrentHostCode());
        } else {
            ExampleMod.LOGGER.info("Starting new host session...");
            // On failure nothing is shown and no error is logged here; callers get no result back.
            boolean success = serverHost.startHosting();
            
            if (success) {
                showHostInfo(serverHost.getCurrentHostCode());
            }
        }
    }
    
    /**
     * Open the join menu when player wants to join a session.
     */
    public static void openJoinMenu() {
        ExampleMod.LOGGER.info("Opening join menu...");
    }
    
    /**
     * Show host information to the player.
     */
    private static void showHostInfo(String hostCode) {
        // Output goes to the log only, not to an in-game screen.
        ExampleMod.LOGGER.info("=================================");
        ExampleMod.LOGGER.info("  HOSTING MULTIPLAYER SESSION");
        ExampleMod.LOGGER.info("=================================");
        ExampleMod.LOGGER.info("  Share Code: " + hostCode);
        ExampleMod.LOGGER.info("  Status: Waiting for players...");
        // Player count is a fixed text and is not read from the host or from MultiplayerConfig.
        ExampleMod.LOGGER.info("  Players: 0/8");
        ExampleMod.LOGGER.info("=================================");
    }
    
    /**
     * Show connection status updates.
     */
    public static void showConnectionStatus(String status) {
        ExampleMod.LOGGER.info("[Connection] " + status);
    }
}
