/*
 * Client-only entry point that registers NeoForge's generic ConfigurationScreen as this mod's
 * config screen, so the client config values can be edited in game.
 */
package net.bratanex.createstoragebetterjetpack;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CreateStorageBetterJetpack.MOD_ID, dist = Dist.CLIENT)
public class CreateStorageBetterJetpackClient {
    public CreateStorageBetterJetpackClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
