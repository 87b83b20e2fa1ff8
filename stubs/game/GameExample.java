// Stand-in for the game and its loader, which no registry here serves: it starts the mod's
// entrypoints as the loader does, then turns each typed line into a chat command or a key press.
package game;

import com.example.ExampleMod;
import com.example.ExampleModClient;
import com.example.client.keybinds.MultiplayerKeybinds;
import com.example.commands.MultiplayerCommands;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/**
 * Plays the game's part for the mod: one line of standard input is one thing the player types.
 */
public class GameExample {
    
    /**
     * Starts the mod, then handles standard input a line at a time until it ends.
     */
    public static void main(String[] args) throws IOException {
        // Unlike the Fabric loader, which finds entrypoints through mod metadata, this builds both
        // classes directly and always runs the client one.
        ModInitializer mod = new ExampleMod();
        mod.onInitialize();
        ClientModInitializer client = new ExampleModClient();
        client.onInitializeClient();
        
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String typed = line.trim();
            switch (typed) {
                case "/mp host" -> MultiplayerCommands.handleHostCommand();
                case "/mp stop" -> MultiplayerCommands.handleStopCommand();
                case "/mp status" -> MultiplayerCommands.handleStatusCommand();
                case "/mp diagnostics" -> MultiplayerCommands.handleDiagnosticsCommand();
                case "/mp join" -> ExampleMod.LOGGER.warn("Usage: /mp join <code>");
                case "M" -> MultiplayerKeybinds.onMultiplayerMenuPressed();
                case "H" -> MultiplayerKeybinds.onQuickHostPressed();
                case "J" -> MultiplayerKeybinds.onQuickJoinPressed();
                case "K" -> MultiplayerKeybinds.onModDetectionPressed();
                default -> {
                    if (typed.startsWith("/mp join ")) {
                        MultiplayerCommands.handleJoinCommand(typed.substring("/mp join ".length()).trim());
                    } else {
                        ExampleMod.LOGGER.warn("Unknown command or key: " + typed);
                    }
                }
            }
        }
        // The mod's thread pools would keep the game running; the game exits with its input.
        System.exit(0);
    }
}
