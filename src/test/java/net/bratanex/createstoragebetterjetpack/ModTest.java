/*
 * Checks the mod's wiring into the loader: its config registers as CLIENT with Config.CLIENT_SPEC,
 * its screen factory opens a ConfigurationScreen, and file values reach Config's static fields on
 * load and reload. Each test gets a fresh folder, and where no file is written, loading reads
 * nothing.
 */
package net.bratanex.createstoragebetterjetpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModTest {
    @TempDir
    Path folder;

    private void write(String toml) throws IOException {
        Files.writeString(folder.resolve("createstoragebetterjetpack-client.toml"), toml);
    }

    @Test
    void modLoadRegistersClientConfig() {
        ModConfig config = Example.load(folder).getConfigs().get(0);
        assertEquals(ModConfig.Type.CLIENT, config.getType());
        assertSame(Config.CLIENT_SPEC, config.getSpec());
    }

    @Test
    void modListOpensConfigurationScreen() {
        ModContainer container = Example.load(folder);
        Screen modList = new Screen();
        ConfigurationScreen screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(container, modList);
        // The screen keeps the container it edits and the mod-list screen it returns to.
        assertSame(container, screen.container);
        assertSame(modList, screen.parent);
    }

    @Test
    void clientConfigReadsFileAndDefaultsBadKeys() throws IOException {
        write("double_tap_descend = true\nvertical_max_speed = 1.5\nelytra_max_speed = 3\n"
                + "double_tap_time_window = 21\nsingle_tap_descend_delay = -1\nfast_stop_factor = 1.5\n"
                + "sprint_speed_boost = \"fast\"\ndont_display_hover_message = 0\n");
        Example.load(folder);
        // Valid values come through as written, the integer 3 as 3.0; a window of 21, a delay of
        // -1, a factor of 1.5, a string boost and a numeric 0 for a boolean come out as 7, 0, 0.5,
        // 0.2 and true.
        assertTrue(Config.double_tap_descend);
        assertEquals(1.5, Config.vertical_max_speed);
        assertEquals(3.0, Config.elytra_max_speed);
        assertEquals(7, Config.double_tap_time_window);
        assertEquals(0, Config.single_tap_descend_delay);
        assertEquals(0.5, Config.fast_stop_factor);
        assertEquals(0.2, Config.sprint_speed_boost);
        assertTrue(Config.dont_display_hover_message);
        // Keys absent from the file keep their defaults.
        assertEquals(1.5, Config.horizontal_speed_multiplier);
        assertEquals(0.3, Config.elytra_vertical_acceleration);
    }

    @Test
    void reloadingRefreshesAndAnotherSpecChangesNothing() throws IOException {
        write("fast_stop_factor = 0.9\n");
        ModContainer container = Example.load(folder);
        write("fast_stop_factor = 0.1\n");
        // true posts Reloading, which moves the field from 0.9 to 0.1.
        container.loadConfigs(folder, true);
        assertEquals(0.1, Config.fast_stop_factor);

        ModContainer other = new ModContainer("other", container.getEventBus());
        // A second mod on the same bus with an empty spec: its Loading and Reloading events must
        // leave Config alone, so the hand-set 0.7 survives.
        other.registerConfig(ModConfig.Type.CLIENT, new ModConfigSpec.Builder().configure(builder -> builder).getRight());
        Config.fast_stop_factor = 0.7;
        other.loadConfigs(folder, false);
        other.loadConfigs(folder, true);
        assertEquals(0.7, Config.fast_stop_factor);
    }
}
