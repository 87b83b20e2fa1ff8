package com.example;

import com.example.commands.MultiplayerCommands;
import com.example.config.MultiplayerConfig;
import com.example.network.MultiplayerNetworkManager;
import com.example.server.P2PServerHost;

import net.fabricmc.api.ModInitializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main entrypoint of the mod: sets up the config, the relay connection, the server host and the commands.
 */
public class ExampleMod implements ModInitializer {
    
    public static final Logger LOGGER = LoggerFactory.getLogger("easymultiplayer");
    
    /**
     * Set only by onInitialize, so both getters return null until it runs; each later call
     * replaces both.
     */
    private static MultiplayerNetworkManager networkManager;
    private static P2PServerHost serverHost;
    
    /**
     * Creates the mod's parts and sets them going; the loader calls it once at start.
     */
    @Override
    public void onInitialize() {
        // The start-up test expects the settings lines before the handler line, and that before
        // the command list, so keep this order.
        new MultiplayerConfig().load();
        networkManager = new MultiplayerNetworkManager();
        networkManager.initialize();
        serverHost = new P2PServerHost();
        serverHost.registerHandlers();
        MultiplayerCommands.register();
    }
    
    /**
     * Gets the server host that runs this player's hosted session.
     */
    public static P2PServerHost getServerHost() {
        return serverHost;
    }
    
    /**
     * Gets the network manager that holds the relay connection and the peers.
     */
    public static MultiplayerNetworkManager getNetworkManager() {
        return networkManager;
    }
}
