// Stand-in for NeoForge's connection to the game's server: keeps, in order, what the client sent.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;

public class PacketDistributor {
    public static final List<Object> SENT = new ArrayList<>();

    public static void sendToServer(Object packet) {
        // Only records the packet; SENT is never cleared.
        SENT.add(packet);
    }
}
