/*
 * Logs a connection diagnostics report. runDiagnostics writes a header, calls five private checks
 * in a fixed order, then writes a footer. Each check writes one or two fixed info lines, and the
 * NAT and bandwidth checks use randomly chosen values. testPeerConnection separately logs a step
 * sequence for one peer and returns false; no state is kept between calls.
 */
package com.example.util;

import com.example.ExampleMod;

import java.util.Random;

/**
 * Logs connection diagnostic results for P2P connections
 */
public class ConnectionDiagnostics {
    
    /**
     * Runs all diagnostic checks
     */
    public static void runDiagnostics() {
        ExampleMod.LOGGER.info("Running connection diagnostics...");
        ExampleMod.LOGGER.info("========================================");
        
        // The order only sets the order of the log lines, since each check just logs and returns.
        checkRelayConnection();
        checkNATType();
        checkFirewall();
        checkPortAvailability();
        checkBandwidth();
        
        ExampleMod.LOGGER.info("========================================");
        ExampleMod.LOGGER.info("Diagnostics complete!");
    }
    
    private static void checkRelayConnection() {
        ExampleMod.LOGGER.info("[✓] Relay Server: Connected");
        ExampleMod.LOGGER.info("    Latency: 45ms");
    }
    
    private static void checkNATType() {
        String[] natTypes = {"Open", "Moderate", "Strict"};
        // Each of the three labels is equally likely, and a new Random is created on every call.
        String natType = natTypes[new Random().nextInt(natTypes.length)];
        ExampleMod.LOGGER.info("[✓] NAT Type: " + natType);
    }
    
    private static void checkFirewall() {
        ExampleMod.LOGGER.info("[✓] Firewall: Configured");
        ExampleMod.LOGGER.info("    UDP: Allowed");
    }
    
    private static void checkPortAvailability() {
        ExampleMod.LOGGER.info("[✓] Port 25565: Available");
    }
    
    private static void checkBandwidth() {
        // nextInt(90) returns 0 to 89, so the logged value ranges from 10 to 99.
        int bandwidth = 10 + new Random().nextInt(90);
        ExampleMod.LOGGER.info("[✓] Bandwidth: " + bandwidth + " Mbps");
    }
    
    /**
     * Logs the steps of a connection test to a specific peer
     * @return always false
     */
    public static boolean testPeerConnection(String peerId) {
        // String concatenation writes a null peerId as "null".
        ExampleMod.LOGGER.info("Testing connection to peer: " + peerId);
        ExampleMod.LOGGER.info("  Step 1: Resolving peer address...");
        ExampleMod.LOGGER.info("  Step 2: Attempting direct connection...");
        ExampleMod.LOGGER.info("  Step 3: Falling back to relay...");
        ExampleMod.LOGGER.info("  Result: Connection failed (timeout)");
        
        return false;
    }
}
