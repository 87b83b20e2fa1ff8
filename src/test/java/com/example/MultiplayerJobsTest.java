/*
 * Exercises the mod's jobs by starting the main entrypoint before each test, with standard error
 * captured, and then calling the command and key handlers directly. The assertions rely on the
 * logger writing to standard error, and they poll the captured text until the expected messages
 * appear in order. Each start replaces the static network manager and server host, so every test
 * gets fresh ones. Teardown waits for the relay connection to finish logging, stops any hosting
 * and restores the real standard error.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.client.keybinds.MultiplayerKeybinds;
import com.example.commands.MultiplayerCommands;
import com.example.server.P2PServerHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the mod, each started through its entrypoint as the loader does, read off the log.
 */
class MultiplayerJobsTest {
    
    /**
     * Every key handler logs this line after its own messages, so tests place it last in their
     * expected order.
     */
    private static final String PACKET_SENT = "Mod detection packet sent to server on channel: easymultiplayer:detect";
    
    /**
     * Holds everything written to standard error since this test's start, including messages from
     * the relay and hosting threads.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream originalErr = System.err;
    
    @BeforeEach
    void startMod() {
        // The stream is redirected before onInitialize so that messages logged during start are
        // captured too; autoflush makes each write visible to the polling right away.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        // A new instance re-runs start-up, which overwrites the static fields that the getters
        // read.
        new ExampleMod().onInitialize();
    }
    
    @AfterEach
    void stopMod() throws InterruptedException {
        // Waiting here lets the relay connection begun at start finish logging before the stream
        // is restored. It also makes any test fail if the relay never connects.
        awaitRelay();
        ExampleMod.getServerHost().stopHosting();
        System.setErr(originalErr);
    }
    
    private String log() {
        return log.toString(StandardCharsets.UTF_8);
    }
    
    /**
     * Each part is searched from the end of the previous match, so parts must appear in order and
     * not overlap. For example, with parts "A","B" and log "BA", "A" matches at index 1, the next
     * search starts at 2, finds no "B" and returns false.
     */
    private boolean loggedInOrder(String... parts) {
        String text = log();
        int at = 0;
        for (String part : parts) {
            at = text.indexOf(part, at);
            if (at < 0) {
                return false;
            }
            at += part.length();
        }
        return true;
    }
    
    private void assertLogged(String... parts) throws InterruptedException {
        // Polls up to 150 times at 20 ms, about three seconds in total, because relay and server
        // messages come from other threads.
        for (int tries = 0; tries < 150 && !loggedInOrder(parts); tries++) {
            Thread.sleep(20);
        }
        assertTrue(loggedInOrder(parts), () -> "not logged in order: " + List.of(parts) + "\n" + log());
    }
    
    private void awaitRelay() throws InterruptedException {
        // These are the three messages a successful relay connection and STUN binding log, in
        // order.
        assertLogged("Connected to relay server with session: ", "STUN Binding successful", "Mapped Port: ");
    }
    
    private String hostCode() {
        return ExampleMod.getServerHost().getCurrentHostCode();
    }
    
    @Test
    void startLogsSettingsRelayHandlersCommandsKeysAndMenu() throws InterruptedException {
        new ExampleModClient().onInitializeClient();
        awaitRelay();
        assertLogged("Auto-connect: true", "Max players: 8", "Preferred relay: auto",
            "Registering P2P server handlers", "/mp host", "/mp join <code>", "/mp stop", "/mp status", "/mp diagnostics",
            "Open Multiplayer Menu: M", "Quick Host: H", "Quick Join: J", "Send Mod Detection: K",
            "Registering multiplayer menu screen");
    }
    
    @Test
    void hostFailsBeforeRelayThenSharesOneCode() throws InterruptedException {
        // Called right after start, before the relay has connected, so hosting must be refused.
        MultiplayerCommands.handleHostCommand();
        assertFalse(ExampleMod.getServerHost().isHosting());
        assertLogged("Cannot host: Not connected to relay server", "Failed to start hosting");
        
        awaitRelay();
        MultiplayerCommands.handleHostCommand();
        String code = hostCode();
        // A host code is four digits, a dash and four digits, such as "1234-5678".
        assertTrue(code.matches("\\d{4}-\\d{4}"), code);
        // A second host call keeps the running session, so the code is unchanged.
        MultiplayerCommands.handleHostCommand();
        assertEquals(code, hostCode());
        assertLogged("Now hosting! Share code: " + code, "Already hosting! Code: " + code);
        assertLogged("Server loop started");
    }
    
    @Test
    void joinFailsBeforeRelayThenTracksEachPeer() throws InterruptedException {
        MultiplayerCommands.handleJoinCommand("1234-5678");
        assertTrue(ExampleMod.getNetworkManager().getActivePeers().isEmpty());
        assertLogged("Not connected to relay server", "Failed to join session - connection timeout");
        
        awaitRelay();
        MultiplayerCommands.handleJoinCommand("1234-5678");
        MultiplayerCommands.handleJoinCommand("4321-8765");
        // Each joined code becomes its own peer entry, keyed by the code.
        assertEquals(Set.of("1234-5678", "4321-8765"), ExampleMod.getNetworkManager().getActivePeers().keySet());
        assertLogged("Joined session! Code: 1234-5678", "Joined session! Code: 4321-8765");
    }
    
    @Test
    void stopSaysNotHostingThenEndsSession() throws InterruptedException {
        awaitRelay();
        MultiplayerCommands.handleStopCommand();
        assertLogged("Not currently hosting");
        
        MultiplayerCommands.handleHostCommand();
        MultiplayerCommands.handleStopCommand();
        P2PServerHost host = ExampleMod.getServerHost();
        assertFalse(host.isHosting());
        // Stopping clears the code as well as the hosting flag.
        assertNull(host.getCurrentHostCode());
        assertLogged("Now hosting!", "Stopped hosting");
    }
    
    @Test
    void statusShowsRelayHostingCodePlayersAndPeers() throws InterruptedException {
        MultiplayerCommands.handleStatusCommand();
        assertLogged("Relay: Disconnected", "Hosting: No", "Active Peers: 0");
        // The code line is printed only while hosting.
        assertFalse(log().contains("Host Code:"));
        
        awaitRelay();
        MultiplayerCommands.handleHostCommand();
        MultiplayerCommands.handleStatusCommand();
        assertLogged("Relay: Connected", "Hosting: Yes", "Host Code: " + hostCode(), "Players: 0", "Active Peers: 0");
    }
    
    @Test
    void diagnosticsReportsFiveChecksBetweenSeparators() throws InterruptedException {
        MultiplayerCommands.handleDiagnosticsCommand();
        String separator = "========================================";
        assertLogged(separator, "[✓] Relay Server: Connected", "[✓] NAT Type: ", "[✓] Firewall: Configured",
            "[✓] Port 25565: Available", "[✓] Bandwidth: ", separator, "Diagnostics complete!");
    }
    
    @Test
    void menuKeyHostsOrShowsRunningSessionThenSendsDetection() throws InterruptedException {
        MultiplayerKeybinds.onMultiplayerMenuPressed();
        assertFalse(ExampleMod.getServerHost().isHosting());
        // Even when hosting fails, the menu key still sends the detection packet.
        assertLogged("Starting new host session...", "Cannot host", PACKET_SENT);
        assertFalse(log().contains("Share Code:"));
        
        awaitRelay();
        MultiplayerKeybinds.onMultiplayerMenuPressed();
        String code = hostCode();
        MultiplayerKeybinds.onMultiplayerMenuPressed();
        assertEquals(code, hostCode());
        // The code and the packet line appear once for each press; the second press only shows the
        // running session.
        assertLogged("Now hosting P2P server!", "Share Code: " + code, PACKET_SENT,
            "Already hosting - showing host info", "Share Code: " + code, PACKET_SENT);
    }
    
    @Test
    void quickHostKeyHostsThenSendsDetection() throws InterruptedException {
        awaitRelay();
        MultiplayerKeybinds.onQuickHostPressed();
        assertTrue(ExampleMod.getServerHost().isHosting());
        assertLogged("Quick host activated!", "Share Code: " + hostCode(), PACKET_SENT);
    }
    
    @Test
    void quickJoinKeyOpensJoinMenuThenSendsDetection() throws InterruptedException {
        MultiplayerKeybinds.onQuickJoinPressed();
        assertLogged("Quick join activated!", "Opening join menu...", PACKET_SENT);
    }
    
    @Test
    void detectionKeySendsNamedVersionedPacket() throws InterruptedException {
        MultiplayerKeybinds.onModDetectionPressed();
        // The payload "EasyMultiplayer|1.0.0|Protocol:2.5.1" is 15+1+5+1+14 = 36 ASCII characters,
        // which is 36 bytes.
        assertLogged("Sending mod detection packet: EasyMultiplayer|1.0.0|Protocol:2.5.1", PACKET_SENT,
            "Packet size: 36 bytes");
    }
}
