// Stand-in for the mod loader's API, which no registry here serves: only what the mod uses.
package net.fabricmc.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that exists only on the given side.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Environment {
    
    /**
     * The side the class belongs to.
     */
    EnvType value();
}
