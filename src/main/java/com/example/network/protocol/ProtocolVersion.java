package com.example.network.protocol;

/**
 * Protocol version tracking for compatibility.
 */
public class ProtocolVersion {
    
    public static final int MAJOR = 2;
    public static final int MINOR = 5;
    public static final int PATCH = 1;
    
    /**
     * Built at class load from the parts, giving "2.5.1".
     */
    public static final String VERSION_STRING = MAJOR + "." + MINOR + "." + PATCH;
    
    /**
     * Check if a version is compatible.
     */
    public static boolean isCompatible(int major, int minor) {
        // Only the major number decides; minor is accepted but ignored, so 2.0 and 2.9 both pass.
        return major == MAJOR;
    }
    
    /**
     * Get formatted version string.
     */
    public static String getVersionString() {
        return "EasyMultiplayer Protocol v" + VERSION_STRING;
    }
}
