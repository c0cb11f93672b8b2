// Stand-in for Minecraft's key binding: a key pressed by code is down for every mapping bound to it.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

public class KeyMapping {
    private static final Set<Integer> PRESSED = new HashSet<>();
    private final Integer key;

    /**
     * Name and category are ignored here; Minecraft's keeps both.
     */
    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public static void set(int key, boolean down) {
        if (down) {
            PRESSED.add(key);
        } else {
            PRESSED.remove(key);
        }
    }

    public Integer getKey() {
        return key;
    }

    public boolean isDown() {
        return PRESSED.contains(key);
    }
}
