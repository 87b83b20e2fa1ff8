/*
 * Command handlers that fetch the shared host and relay manager from ExampleMod on each call and
 * report every outcome only through the log. The host and stop handlers check isHosting first, so
 * a second host request just repeats the current code and stopping while idle changes nothing.
 * Join hands the code to the network manager, and status reads both objects without changing them.
 */
package com.example.commands;

import com.example.ExampleMod;
import com.example.network.MultiplayerNetworkManager;
import com.example.server.P2PServerHost;
import com.example.util.ConnectionDiagnostics;

/**
 * Multiplayer commands.
 */
public class MultiplayerCommands {
    
    /**
     * Register multiplayer commands.
     */
    public static void register() {
        // Logging is the only effect of this method; each line names the syntax that one handler
        // below serves.
        ExampleMod.LOGGER.info("Registering multiplayer commands:");
        ExampleMod.LOGGER.info("  /mp host - Start hosting a session");
        ExampleMod.LOGGER.info("  /mp join <code> - Join a session");
        ExampleMod.LOGGER.info("  /mp stop - Stop hosting");
        ExampleMod.LOGGER.info("  /mp status - Show connection status");
        ExampleMod.LOGGER.info("  /mp diagnostics - Run connection diagnostics");
    }
    
    /**
     * Handle /mp host command.
     */
    public static void handleHostCommand() {
        P2PServerHost serverHost = ExampleMod.getServerHost();
        
        if (serverHost.isHosting()) {
            ExampleMod.LOGGER.info("Already hosting! Code: " + serverHost.getCurrentHostCode());
        } else {
            // The share code is read only after startHosting reports success, so a failed start
            // never prints a code.
            boolean success = serverHost.startHosting();
            if (success) {
                ExampleMod.LOGGER.info("Now hosting! Share code: " + serverHost.getCurrentHostCode());
            } else {
                ExampleMod.LOGGER.error("Failed to start hosting");
            }
        }
    }
    
    /**
     * Handle /mp join <code> command.
     */
    public static void handleJoinCommand(String hostCode) {
        MultiplayerNetworkManager networkManager = ExampleMod.getNetworkManager();
        
        ExampleMod.LOGGER.info("Attempting to join session: " + hostCode);
        // The code is passed on unchecked; once the relay is connected, joinSession stores any
        // string as a peer keyed by that code and returns true.
        boolean success = networkManager.joinSession(hostCode);
        
        if (success) {
            ExampleMod.LOGGER.info("Joined session! Code: " + hostCode);
        } else {
            // joinSession fails only while the relay is not connected, which is reported as a
            // timeout.
            ExampleMod.LOGGER.error("Failed to join session - connection timeout");
        }
    }
    
    /**
     * Handle /mp stop command.
     */
    public static void handleStopCommand() {
        P2PServerHost serverHost = ExampleMod.getServerHost();
        
        // Checking first keeps stopHosting from being called when no session is running.
        if (!serverHost.isHosting()) {
            ExampleMod.LOGGER.info("Not currently hosting");
        } else {
            serverHost.stopHosting();
            ExampleMod.LOGGER.info("Stopped hosting");
        }
    }
    
    /**
     * Handle /mp status command.
     */
    public static void handleStatusCommand() {
        MultiplayerNetworkManager networkManager = ExampleMod.getNetworkManager();
        P2PServerHost serverHost = ExampleMod.getServerHost();
        
        ExampleMod.LOGGER.info("=== Multiplayer Status ===");
        ExampleMod.LOGGER.info("Relay: " + (networkManager.isConnected() ? "Connected" : "Disconnected"));
        ExampleMod.LOGGER.info("Hosting: " + (serverHost.isHosting() ? "Yes" : "No"));
        
        // The host code and player count are read only while hosting, because idle there is no
        // session to describe.
        if (serverHost.isHosting()) {
            ExampleMod.LOGGER.info("Host Code: " + serverHost.getCurrentHostCode());
            ExampleMod.LOGGER.info("Players: " + serverHost.getConnectedPlayers().size());
        }
        
        // Counts every session joined until shutdown; rejoining a code replaces its entry.
        ExampleMod.LOGGER.info("Active Peers: " + networkManager.getActivePeers().size());
    }
    
    /**
     * Handle /mp diagnostics command.
     */
    public static void handleDiagnosticsCommand() {
        // All diagnostic output comes from ConnectionDiagnostics; this handler adds nothing of its
        // own.
        ConnectionDiagnostics.runDiagnostics();
    }
}
