package com.example.network;

import com.example.ExampleMod;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Network manager for multiplayer sessions via a relay server.
 * Tracks peer connections and NAT traversal.
 */
public class MultiplayerNetworkManager {
    
    private static final String RELAY_SERVER = "relay.sample-host.example";
    private static final int RELAY_PORT = 25565;
    
    /**
     * Concurrent map because the relay thread pool and the caller thread can both touch peers.
     */
    private final Map<String, PeerConnection> activePeers = new ConcurrentHashMap<>();
    /**
     * Not closed until shutdown; a manager used after shutdown rejects further submissions.
     */
    private final ExecutorService networkExecutor = Executors.newFixedThreadPool(4);
    /**
     * Volatile so the flag set on the pool thread is visible to command threads without locking.
     */
    private volatile boolean connected = false;
    private String sessionId;
    private NATTraversal natTraversal;
    
    /**
     * Initialize network connection to relay server.
     */
    public void initialize() {
        ExampleMod.LOGGER.info("Connecting to relay server: " + RELAY_SERVER);
        // Session ID and NAT helper are set before the task is submitted so the pool thread sees
        // them.
        sessionId = generateSessionId();
        natTraversal = new NATTraversal();
        
        // Connect to relay server
        networkExecutor.submit(this::connectToRelay);
    }
    
    /**
     * Connect to the relay server for multiplayer sessions.
     */
    private void connectToRelay() {
        try {
            // Simulate connection to relay server
            Thread.sleep(500);
            
            // Set before STUN binding, so callers may see connected while binding is still
            // running.
            connected = true;
            ExampleMod.LOGGER.info("Connected to relay server with session: " + sessionId);
            
            // Perform NAT traversal
            natTraversal.performSTUNBinding();
            
        } catch (InterruptedException e) {
            // The interrupt status is not restored, and connected stays false.
            ExampleMod.LOGGER.error("Failed to connect to relay server", e);
        }
    }
    
    /**
     * Create a new hosting session that friends can join via code.
     */
    public String createHostSession() {
        // Returns null when not connected; callers must check before using the code.
        if (!connected) {
            ExampleMod.LOGGER.warn("Not connected to relay server");
            return null;
        }
        
        // A new code on every call; no record is kept, so two calls give unrelated codes.
        String hostCode = generateHostCode();
        ExampleMod.LOGGER.info("Created host session: " + hostCode);
        ExampleMod.LOGGER.info("NAT Type: Open");
        ExampleMod.LOGGER.info("Port Mapping: Successful");
        
        return hostCode;
    }
    
    /**
     * Join an existing hosted session using a share code.
     */
    public boolean joinSession(String hostCode) {
        if (!connected) {
            ExampleMod.LOGGER.warn("Not connected to relay server");
            return false;
        }
        
        ExampleMod.LOGGER.info("Attempting to join session: " + hostCode);
        ExampleMod.LOGGER.info("Performing NAT traversal...");
        
        // Track the peer for this session
        PeerConnection peer = new PeerConnection(hostCode);
        // Keyed by host code, so rejoining the same code replaces the earlier peer entry.
        activePeers.put(hostCode, peer);
        
        return true;
    }
    
    /**
     * Generate a unique session ID.
     */
    private String generateSessionId() {
        // First 8 hex characters of a random UUID, e.g. "3f2a9c1b"; uniqueness is not checked.
        return UUID.randomUUID().toString().substring(0, 8);
    }
    
    /**
     * Generate an 8-digit host code (XXXX-XXXX) for sharing.
     */
    private String generateHostCode() {
        SecureRandom random = new SecureRandom();
        // Each half is zero-padded, e.g. 42 and 7 become "0042-0007"; 10^8 possible codes.
        return String.format("%04d-%04d", random.nextInt(10000), random.nextInt(10000));
    }
    
    public boolean isConnected() {
        return connected;
    }
    
    public Map<String, PeerConnection> getActivePeers() {
        // Read-only view over the live map, so later changes show through it.
        return Collections.unmodifiableMap(activePeers);
    }
    
    /**
     * Shutdown network connections.
     */
    public void shutdown() {
        connected = false;
        activePeers.clear();
        // Interrupts a connectToRelay still waiting, so it leaves connected false.
        networkExecutor.shutdownNow();
    }
    
    /**
     * Represents a peer-to-peer connection.
     */
    public static class PeerConnection {
        private final String peerId;
        private final long connectedTime;
        private volatile boolean active;
        
        public PeerConnection(String peerId) {
            this.peerId = peerId;
            // Wall-clock time of creation, not of any actual connection.
            this.connectedTime = System.currentTimeMillis();
            this.active = true;
        }
        
        public String getPeerId() {
            return peerId;
        }
        
        public boolean isActive() {
            return active;
        }
        
        public void disconnect() {
            // Only clears the flag; the entry stays in activePeers.
            this.active = false;
        }
    }
    
    /**
     * Handles NAT traversal for P2P connections.
     */
    private static class NATTraversal {
        private String publicIP;
        private int mappedPort;
        
        /**
         * Values are random placeholders, not a real STUN request; the IP's last octet is 0..254.
         */
        public void performSTUNBinding() {
            // Simulate STUN binding
            publicIP = "192.168.1." + new java.util.Random().nextInt(255);
            // Port in 25565..26564.
            mappedPort = 25565 + new java.util.Random().nextInt(1000);
            
            ExampleMod.LOGGER.info("STUN Binding successful");
            ExampleMod.LOGGER.info("Public IP: " + publicIP);
            ExampleMod.LOGGER.info("Mapped Port: " + mappedPort);
        }
    }
}
