/*
 * Replays a script of held inputs against a jetpack, one line per tick, after booting the mod
 * outside the game. load must come first, because it wires the mod, its key mapping and its config
 * onto one bus. fly seats a fresh player in the shared Minecraft singleton. tick turns one line
 * into key, player and screen state, fires the client tick, then runs the jetpack.
 */
package net.bratanex.createstoragebetterjetpack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import net.fxnt.fxntstorage.backpack.upgrade.jetpack.JetpackHandler;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.PacketDistributor;

// Does the loader's and the game's part: loads the mod and its client config, opens its config screen, then ticks a flight script.
public class Example {
    public static void main(String[] args) throws Exception {
        // args[0] is the config folder; args[1], if given and the file exists, is the flight
        // script, otherwise only the config is printed.
        ModContainer container = load(Path.of(args[0]));
        Screen screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, new Screen());
        System.out.println("config screen: " + screen.getClass().getSimpleName());
        for (Field field : Config.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType().isPrimitive()) {
                System.out.println(field.getName() + " = " + field.get(null));
            }
        }
        if (args.length > 1 && Files.exists(Path.of(args[1]))) {
            List<String> lines = Files.readAllLines(Path.of(args[1]));
            JetpackHandler jetpack = fly();
            for (int i = 0; i < lines.size(); i++) {
                System.out.println(tick(i + 1, container, jetpack, lines.get(i)));
            }
        }
    }

    static ModContainer load(Path configFolder) {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(CreateStorageBetterJetpack.MOD_ID, bus);
        // Both constructors get the bus and container here, the two things the later steps read
        // back from.
        new CreateStorageBetterJetpack(bus, container);
        new CreateStorageBetterJetpackClient(container);
        // Registered by hand, as the loader would do for annotated subscribers, and before the
        // posts below so their handlers receive them.
        bus.register(Config.class);
        bus.register(InputHandler.class);
        // Lets the mod add its key mappings to the shared options; FlightTest checks the descend
        // key ends up there.
        bus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options));
        // Runs last so Config's handlers are already on the bus; false posts Loading, not
        // Reloading.
        container.loadConfigs(configFolder, false);
        return container;
    }

    static JetpackHandler fly() {
        // Replaces any earlier player, so each call starts at y 0 with no motion.
        Minecraft.getInstance().player = new LocalPlayer();
        return new JetpackHandler(Minecraft.getInstance().player);
    }

    static String tick(int tick, ModContainer container, JetpackHandler jetpack, String line) {
        // An empty line splits to one empty word, which matches no input, so nothing is held.
        List<String> held = List.of(line.trim().toLowerCase(Locale.ROOT).split("\\s+"));
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        player.jumping = held.contains("jump");
        // Both keys are released before either is pressed, because with a shared key code a later
        // release would undo the earlier press; shiftKeyDown then reads the mapping, so "descend"
        // also sneaks when the codes match.
        KeyMapping.set(mc.options.keyShift.getKey(), false);
        KeyMapping.set(InputHandler.DESCEND_KEY.getKey(), false);
        if (held.contains("sneak")) {
            KeyMapping.set(mc.options.keyShift.getKey(), true);
        }
        if (held.contains("descend")) {
            KeyMapping.set(InputHandler.DESCEND_KEY.getKey(), true);
        }
        player.shiftKeyDown = mc.options.keyShift.isDown();
        player.sprinting = held.contains("sprint");
        player.onGround = held.contains("ground");
        player.inWater = held.contains("water");
        player.fallFlying = held.contains("elytra");
        player.zza = (held.contains("forward") ? 1 : 0) - (held.contains("back") ? 1 : 0);
        player.xxa = (held.contains("left") ? 1 : 0) - (held.contains("right") ? 1 : 0);
        mc.screen = held.contains("screen") ? new Screen() : null;
        // Cleared so the printout shows only this tick's hover message and packets.
        player.message = null;
        PacketDistributor.SENT.clear();
        if (held.contains("hover")) {
            jetpack.startHovering(false);
        }
        if (held.contains("unhover")) {
            jetpack.endHovering(false);
        }
        // InputHandler's tick handling runs before executeClient within the same tick.
        container.getEventBus().post(new ClientTickEvent.Post());
        jetpack.executeClient();
        // The player does not move itself, so height is advanced here by the vertical motion: one
        // climb tick at 0.05 puts y at 0.05.
        player.y += player.getDeltaMovement().y;
        return String.format(Locale.ROOT, "tick %d: descending=%b autoHover=%b hovering=%b y=%.4f motion=%s sent=%s message=%s",
                tick, InputHandler.descending, InputHandler.autoHover, jetpack.isHovering(), player.y,
                player.getDeltaMovement(), PacketDistributor.SENT, player.message);
    }
}
