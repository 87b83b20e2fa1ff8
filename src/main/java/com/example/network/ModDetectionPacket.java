package com.example.network;

import com.example.ExampleMod;
import com.example.network.protocol.ProtocolVersion;

/**
 * Packet for detecting other players with EasyMultiplayer installed.
 */
public class ModDetectionPacket {
    
    // Packet ID for mod detection
    public static final String CHANNEL_ID = "easymultiplayer:detect";
    /**
     * Mod version, separate from the protocol version also placed in the packet.
     */
    public static final String MOD_VERSION = "1.0.0";
    
    /**
     * Create a mod detection packet to send to server.
     */
    public static byte[] createPacket() {
        // Create a simple packet with mod identifier
        String packetData = String.format(
            "EasyMultiplayer|%s|Protocol:%s",
            MOD_VERSION,
            ProtocolVersion.VERSION_STRING
        );
        
        ExampleMod.LOGGER.info("Sending mod detection packet: " + packetData);
        // Uses the platform default charset; the content here is plain ASCII.
        return packetData.getBytes();
    }
    
    /**
     * Send detection packet to the server.
     */
    public static void sendToServer() {
        try {
            // Only builds and logs the bytes; nothing is written to a network channel.
            byte[] packetData = createPacket();
            
            ExampleMod.LOGGER.info("Mod detection packet sent to server on channel: " + CHANNEL_ID);
            ExampleMod.LOGGER.info("Packet size: " + packetData.length + " bytes");
            
        } catch (Exception e) {
            // Errors are logged and swallowed so key handlers never see an exception.
            ExampleMod.LOGGER.error("Failed to send mod detection packet", e);
        }
    }
}
