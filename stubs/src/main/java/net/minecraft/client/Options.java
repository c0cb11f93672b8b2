// Stand-in for Minecraft's game options: the sneak key and the registered key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public KeyMapping keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
