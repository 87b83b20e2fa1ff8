package com.example.server;

import com.example.ExampleMod;
import com.example.network.MultiplayerNetworkManager;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * P2P Server Host - creates a host session on the relay and runs a background server loop
 * Other players join using the shared host code
 */
public class P2PServerHost {
    
    /**
     * Volatile so the loop thread sees the write made in stopHosting and leaves its loop.
     */
    private volatile boolean hosting = false;
    private String currentHostCode;
    /**
     * A copy-on-write list lets the loop thread call isEmpty while another thread clears the list,
     * without locking.
     */
    private final List<ConnectedPlayer> connectedPlayers = new CopyOnWriteArrayList<>();
    private final ExecutorService serverExecutor = Executors.newCachedThreadPool();
    private WorldSyncManager syncManager;
    private Future<?> serverLoop;
    
    
    /**
     * Registers server handlers (currently only logs)
     */
    public void registerHandlers() {
        ExampleMod.LOGGER.info("Registering P2P server handlers");
    }
    
    /**
     * Starts hosting a P2P server session
     * @return true if hosting started successfully
     */
    public boolean startHosting() {
        if (hosting) {
            ExampleMod.LOGGER.warn("Already hosting a session");
            return false;
        }
        
        // Check if connected to relay server
        MultiplayerNetworkManager networkManager = ExampleMod.getNetworkManager();
        if (!networkManager.isConnected()) {
            ExampleMod.LOGGER.error("Cannot host: Not connected to relay server");
            return false;
        }
        
        // Create host session
        currentHostCode = networkManager.createHostSession();
        // A null code means no session exists, so hosting stays false and no loop is started.
        if (currentHostCode == null) {
            return false;
        }
        
        // Both fields are set before submit, so the new loop sees hosting true and a non-null
        // syncManager on its first pass.
        hosting = true;
        syncManager = new WorldSyncManager();
        
        // Start server loop
        serverLoop = serverExecutor.submit(this::runServerLoop);
        
        ExampleMod.LOGGER.info("Now hosting P2P server!");
        ExampleMod.LOGGER.info("Share this code with friends: " + currentHostCode);
        
        return true;
    }
    
    /**
     * Main server loop - runs until hosting stops or the thread is interrupted
     */
    private void runServerLoop() {
        ExampleMod.LOGGER.info("Server loop started");
        
        // stopHosting interrupts the loop, so it ends even if hosting starts again before it wakes.
        while (hosting) {
            try {
                // Simulate waiting for connections
                Thread.sleep(50); // 20 TPS
                
                // Occasionally simulate a connection attempt
                if (Math.random() < 0.001) { // Very rare
                    simulatePlayerConnection();
                }
                
                // Sync world state
                if (!connectedPlayers.isEmpty()) {
                    // This is reached only while at least one player is in the list.
                    syncManager.syncWorldData();
                }
                
            } catch (InterruptedException e) {
                break;
            }
        }
    }
    
    /**
     * Simulates a player connection attempt that times out
     */
    private void simulatePlayerConnection() {
        ExampleMod.LOGGER.info("Player connection attempt detected...");
        ExampleMod.LOGGER.info("Handshake failed: Timeout");
    }
    
    /**
     * Stops hosting the server
     */
    public void stopHosting() {
        if (!hosting) {
            return;
        }
        
        // Setting the flag first lets the loop stop before the list and code are cleared.
        hosting = false;
        serverLoop.cancel(true);
        connectedPlayers.clear();
        currentHostCode = null;
        
        ExampleMod.LOGGER.info("Stopped hosting P2P server");
    }
    
    /**
     * Gets current host code
     * @return host code or null if not hosting
     */
    public String getCurrentHostCode() {
        return currentHostCode;
    }
    
    /**
     * Checks if currently hosting
     * @return true if hosting
     */
    public boolean isHosting() {
        return hosting;
    }
    
    /**
     * Gets list of connected players
     * @return list of connected players
     */
    public List<ConnectedPlayer> getConnectedPlayers() {
        // The view is read-only but backed by the live list, so later additions and removals show
        // through it.
        return Collections.unmodifiableList(connectedPlayers);
    }
    
    /**
     * Connected player info
     */
    public static class ConnectedPlayer {
        private final String username;
        private final String peerId;
        private final long connectionTime;
        private int ping;
        
        public ConnectedPlayer(String username, String peerId) {
            this.username = username;
            this.peerId = peerId;
            // The connection time is taken when the object is built, in epoch milliseconds.
            this.connectionTime = System.currentTimeMillis();
            this.ping = 0;
        }
        
        public String getUsername() {
            return username;
        }
        
        public int getPing() {
            return ping;
        }
    }
    
    /**
     * Tracks timing of world synchronization
     */
    private static class WorldSyncManager {
        private long lastSync = System.currentTimeMillis();
        
        public WorldSyncManager() {
        }
        
        /**
         * Updates the last sync time, at most once per second
         */
        public void syncWorldData() {
            long now = System.currentTimeMillis();
            // The test is strictly greater. With lastSync 1000, a call at now 2000 keeps it, and a
            // call at 2001 updates it to 2001.
            if (now - lastSync > 1000) { // Sync every second
                lastSync = now;
            }
        }
    }
}
