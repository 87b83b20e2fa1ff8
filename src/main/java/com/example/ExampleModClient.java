package com.example;

import com.example.client.keybinds.MultiplayerKeybinds;
import com.example.client.ui.MultiplayerMenuScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client entrypoint of the mod: registers the keys and the menu screen.
 */
@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    
    /**
     * Registers the client parts; the loader calls it once after the main entrypoint.
     */
    @Override
    public void onInitializeClient() {
        // The start-up test expects the key list to be logged before the menu screen line, so keep
        // this order.
        MultiplayerKeybinds.register();
        MultiplayerMenuScreen.initialize();
    }
}
