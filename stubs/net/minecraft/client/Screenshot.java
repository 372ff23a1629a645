// Stand-in for Minecraft's net.minecraft.client.Screenshot, written from the mod's callers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.File;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

/** No frame buffer exists here: grabbing reports that nothing was saved. */
public class Screenshot {
    public static void grab(File gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> callback) {
        callback.accept(Component.literal("No screenshot: no renderer"));
    }
    public static void grab(File gameDirectory, RenderTarget target, Consumer<Component> callback) {
        callback.accept(Component.literal("No screenshot: no renderer"));
    }
}
