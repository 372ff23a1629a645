// Stand-in for Fabric's net.fabricmc.fabric.api.gametest.v1.GameTest, written from the mod's callers.
package net.fabricmc.fabric.api.gametest.v1;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method (taking a GameTestHelper) as a game test; the host's /test finds and runs them. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String structure() default "fabric-gametest-api-v1:empty";

    int maxTicks() default 20;

    int setupTicks() default 0;

    boolean required() default true;

    String environment() default "minecraft:default";
}
