/*
 * Common entry point that NeoForge constructs with the mod container; it registers CLIENT_SPEC as
 * a CLIENT-type config, whose loading then triggers Config's load handler.
 */
package net.bratanex.createstoragebetterjetpack;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(CreateStorageBetterJetpack.MOD_ID)
public class CreateStorageBetterJetpack {

    public static final String MOD_ID = "createstoragebetterjetpack";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreateStorageBetterJetpack(IEventBus modEventBus, ModContainer modContainer) {
        // 注册客户端配置。
        modContainer.registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
    }
}
