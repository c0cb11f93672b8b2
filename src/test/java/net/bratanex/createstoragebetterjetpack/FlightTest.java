/*
 * Drives Example's helpers against a chosen client config and checks InputHandler's descend state
 * and the motion the jetpack leaves on the player. Minecraft, KeyMapping and InputHandler keep
 * state in statics that outlive a test, so load rebuilds the mod and player and resets those flags
 * before each scenario. Expected values are written as the products they come from.
 */
package net.bratanex.createstoragebetterjetpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fxnt.fxntstorage.backpack.upgrade.jetpack.JetpackHandler;
import net.fxnt.fxntstorage.network.packet.JetpackFlyingPacket;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class FlightTest {
    private static final double EPS = 1e-9;
    private final Minecraft mc = Minecraft.getInstance();
    private ModContainer container;
    private JetpackHandler jetpack;

    private void load(String toml) throws IOException {
        Path folder = Files.createTempDirectory("config");
        // This is the file name ModConfig builds for this mod's CLIENT config; an empty string
        // leaves every value at its default.
        Files.writeString(folder.resolve("createstoragebetterjetpack-client.toml"), toml);
        container = Example.load(folder);
        jetpack = Example.fly();
        // These statics survive earlier loads and tests, so each scenario starts from the same
        // values.
        InputHandler.autoHover = InputHandler.descending = InputHandler.descendKeyWasDown = false;
        InputHandler.descendTriggerTime = 0;
        InputHandler.descendDelay = -1;
    }

    private Vec3 tick(String line) {
        Example.tick(0, container, jetpack, line);
        return mc.player.getDeltaMovement();
    }

    private String descents(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            tick(line);
            // One character per tick, taken after it runs: D while descending, - otherwise, so
            // "DD-" means two descending ticks, then none.
            out.append(InputHandler.descending ? 'D' : '-');
        }
        return out.toString();
    }

    private void move(double x, double y, double z) {
        mc.player.setDeltaMovement(new Vec3(x, y, z));
    }

    @Test
    void descendKeyIsRegisteredAndSingleTapDescendsWhileHeld() throws IOException {
        load("");
        assertTrue(mc.options.keyMappings.contains(InputHandler.DESCEND_KEY));
        // With the default config it descends on the first held tick and stops on the tick the key
        // is released.
        assertEquals("DD-", descents("descend", "descend", ""));
    }

    @Test
    void singleTapDelayAndScreen() throws IOException {
        load("single_tap_descend_delay = 2");
        // A delay of 2 holds back the first two ticks; in the second run the fourth tick has a
        // screen open and no key, yet stays D.
        assertEquals("--DD-", descents("descend", "descend", "descend", "descend", ""));
        assertEquals("--DDD-", descents("descend", "descend", "descend", "screen", "descend screen", ""));
    }

    @Test
    void doubleTapInsideAndOutsideWindow() throws IOException {
        load("double_tap_descend = true");
        // The first tap arms and a second press inside the window descends while held; in the
        // second run presses seven ticks apart never descend.
        assertEquals("--DD-", descents("descend", "", "descend", "descend", ""));
        load("double_tap_descend = true");
        assertEquals("--------", descents("descend", "", "", "", "", "", "", "descend"));
    }

    @Test
    void sharedSneakKeyReadsSneakingAndSeparateKeyReadsMapping() throws IOException {
        load("");
        // The shift code is pressed and the tick fired directly, leaving the fresh player's sneak
        // flag false, and descending must stay off.
        KeyMapping.set(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        container.getEventBus().post(new ClientTickEvent.Post());
        assertFalse(InputHandler.descending);
        KeyMapping sneak = mc.options.keyShift;
        // Moving sneak to another code splits the keys, so "sneak" alone doesn't descend and
        // "descend" does; finally puts the shared options back for later tests.
        mc.options.keyShift = new KeyMapping("key.sneak", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
        try {
            assertEquals("--D", descents("sneak", "", "descend"));
        } finally {
            mc.options.keyShift = sneak;
        }
    }

    @Test
    void jetpackFlightClimbsAcceleratesAndLands() throws IOException {
        load("");
        assertEquals(0.05, tick("jump").y, EPS);
        Vec3 motion = tick("jump forward");
        // Second climb tick: 0.05 * 1.05 + 0.05 = 0.1025 up, and forward gives 0.225 * 0.3 * (0.4
        // + 0.2222 * 0.6) = 0.036.
        assertEquals(0.05 * 1.05 + 0.05, motion.y, EPS);
        assertEquals(0.225 * 0.3 * (0.4 + 0.05 / 0.225 * 0.6), motion.z, EPS);
        // Landing without jump ends hovering and auto-hover and sends one packet with flying and
        // hovering both false.
        tick("hover ground");
        assertFalse(jetpack.isHovering());
        assertFalse(InputHandler.autoHover);
        assertEquals(List.of(new JetpackFlyingPacket(false, false)), PacketDistributor.SENT);
    }

    @Test
    void climbCapsInFlightClosesOnMaxUnderAutoHoverAndStopsInWater() throws IOException {
        load("");
        move(0, 0.78, 0);
        // 0.78 plus a climb step is capped at 0.8; falling at -0.5 restarts the climb at 0.05; in
        // water the motion becomes 0.
        assertEquals(0.8, tick("jump").y, EPS);
        move(0, -0.5, 0);
        assertEquals(0.05, tick("jump").y, EPS);
        move(0, -0.3, 0);
        assertEquals(0, tick("water").y);
        tick("hover");
        assertTrue(InputHandler.autoHover);
        move(0, 0.2, 0);
        // Under auto-hover the climb eases toward the 0.8 cap: 0.2 * 0.6 + 0.8 * 0.4 = 0.44.
        assertEquals(0.2 * 0.6 + 0.8 * 0.4, tick("jump").y, EPS);
    }

    @Test
    void hoverDescendsOnceArmedAndDampsLeftoverMotion() throws IOException {
        load("");
        // A descend pressed with hover does nothing; after a release the next press sinks at
        // -0.32, and leftover 0.1 with no input halves to 0.05.
        assertEquals(0, tick("hover descend").y, EPS);
        assertEquals(0, tick("").y, EPS);
        assertEquals(-0.8 * 0.4, tick("descend").y, EPS);
        move(0, 0.1, 0);
        assertEquals(0.05, tick("").y, EPS);
    }

    @Test
    void horizontalSpeedScalesWithSprintInFlightAndHover() throws IOException {
        load("");
        move(0, 0, 5);
        // With the 1.5 multiplier that ModTest shows as default, the caps are 0.225 flying, 0.525
        // sprinting and 0.48 sprinting while hovering.
        assertEquals(0.15 * 1.5, tick("forward").z, EPS);
        move(0, 0, 5);
        assertEquals(0.35 * 1.5, tick("forward sprint").z, EPS);
        tick("hover");
        move(0, 0, 5);
        assertEquals(0.32 * 1.5, tick("forward sprint").z, EPS);
    }

    @Test
    void fastStopWithoutDirectionAndHoverAcceleration() throws IOException {
        load("");
        move(0.1, 0.1, -0.1);
        Vec3 stopped = tick("");
        // No direction halves horizontal motion and keeps y; comparing four-decimal strings
        // ignores tiny float error.
        assertEquals(new Vec3(0.05, 0.1, -0.05).toString(), stopped.toString());
        tick("hover");
        move(0, 0, 0);
        // From rest, hover forward gives 0.18 * 0.2 * 0.4 = 0.0144.
        assertEquals(0.18 * 0.2 * 0.4, tick("forward").z, EPS);
    }

    @Test
    void elytraBoostUsesConfigAndCapsAtMax() throws IOException {
        load("");
        // From rest facing +z the boost gives 0.4; from 1.9 it is capped at 2.0.
        assertEquals(0.4, tick("elytra jump").z, EPS);
        move(0, 0, 1.9);
        assertEquals(2.0, tick("elytra jump").z, EPS);
    }

    @Test
    void hoverMessageHiddenUnlessConfigOff() throws IOException {
        load("");
        tick("hover");
        // Hover messages stay hidden by default and show once the option is false.
        assertNull(mc.player.message);
        load("dont_display_hover_message = false");
        tick("hover");
        assertEquals("Hover on", mc.player.message);
    }
}
