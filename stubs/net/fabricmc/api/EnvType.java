// Stand-in for the mod loader's API, which no registry here serves: only what the mod uses.
package net.fabricmc.api;

/**
 * The side a class belongs to.
 */
public enum EnvType {
    /**
     * Fabric also has SERVER; this stub defines only CLIENT.
     */
    CLIENT
}
