package com.example.client.keybinds;

import com.example.ExampleMod;
import com.example.client.ui.MultiplayerMenuScreen;
import com.example.network.ModDetectionPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Multiplayer-related keybindings and handlers.
 * These provide quick access to multiplayer features.
 */
@Environment(EnvType.CLIENT)
public class MultiplayerKeybinds {
    
    /**
     * Register all multiplayer keybindings.
     */
    public static void register() {
        // Only logs the key list; this method creates and registers no key mappings itself.
        ExampleMod.LOGGER.info("Registering multiplayer keybinds");
        
        ExampleMod.LOGGER.info("  - Open Multiplayer Menu: M");
        ExampleMod.LOGGER.info("  - Quick Host: H");
        ExampleMod.LOGGER.info("  - Quick Join: J");
        ExampleMod.LOGGER.info("  - Send Mod Detection: K");
    }
    
    /**
     * Handler for multiplayer menu key press.
     */
    public static void onMultiplayerMenuPressed() {
        // Opening the menu may start a host session, so the detection packet follows whatever
        // hosting state that call leaves.
        MultiplayerMenuScreen.openHostMenu();
        
        // Auto-send mod detection packet
        ModDetectionPacket.sendToServer();
    }
    
    /**
     * Handler for quick host key press.
     */
    public static void onQuickHostPressed() {
        // Same path as the menu key: it reuses an existing session or starts a new one.
        ExampleMod.LOGGER.info("Quick host activated!");
        MultiplayerMenuScreen.openHostMenu();
        
        // Send mod detection
        ModDetectionPacket.sendToServer();
    }
    
    /**
     * Handler for quick join key press.
     */
    public static void onQuickJoinPressed() {
        ExampleMod.LOGGER.info("Quick join activated!");
        // The join menu currently only logs, so this handler's lasting effect is the detection
        // send.
        MultiplayerMenuScreen.openJoinMenu();
        
        // Send mod detection
        ModDetectionPacket.sendToServer();
    }
    
    /**
     * Handler for mod detection key press (manual trigger).
     */
    public static void onModDetectionPressed() {
        ExampleMod.LOGGER.info("Mod detection key pressed!");
        // sendToServer catches its own exceptions, so a repeated key press cannot throw out of
        // this handler.
        ModDetectionPacket.sendToServer();
    }
}
