/*
 * Turns the descend key into the shared static flag descending, updated once per client tick while
 * no screen is open. A static edge detector, descendKeyWasDown, reacts only to new presses. Config
 * picks the mode: either a double tap inside a tick window, counted down by descendTriggerTime, or
 * a single press followed by a delay, counted down by descendDelay, where -1 means idle. Releasing
 * the key clears descending and the delay.
 */
package net.bratanex.createstoragebetterjetpack;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = CreateStorageBetterJetpack.MOD_ID, value = Dist.CLIENT)
public class InputHandler {
    /**
     * Defaults to left shift, which is also the vanilla sneak default; that case is handled by the
     * check below.
     */
    public static final KeyMapping DESCEND_KEY = new KeyMapping(
            "hotKey.fxntstorage.jetpack_descend",
            GLFW.GLFW_KEY_LEFT_SHIFT,
            "hotKey.fxntstorage.category"
    );
    
    public static boolean
            autoHover         = false,
            descending        = false,
            descendKeyWasDown = false;
    public static int
            descendTriggerTime = 0,
            descendDelay       = -1;
    
    @SubscribeEvent
    public static void onKeyRegister(RegisterKeyMappingsEvent event) {
        event.register(DESCEND_KEY);
    }
    
    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (mc.screen != null || player == null) {
            return;
        }
        
        // 下降键与潜行键相同时，改用潜行状态判断
        boolean isUsingSneakKey = mc.options.keyShift.getKey().equals(DESCEND_KEY.getKey());
        // equals compares the bound keys, so rebinding either mapping to a different key switches
        // this line back to DESCEND_KEY.isDown().
        boolean descendKeyDown = isUsingSneakKey ? player.isShiftKeyDown() : DESCEND_KEY.isDown();
        
        // Only true on the tick the key goes from up to down, so holding the key never re-arms
        // either mode.
        if (!descendKeyWasDown && descendKeyDown) {
            descendKeyWasDown = true;
            
            // In this mode, the first press sets the window, for example 7, which the decrement
            // below lowers to 6 on that same tick. The key must then be released and pressed again
            // while the count is above 0. If the count has already reached 0, the press counts as
            // a new first tap instead.
            if (Config.double_tap_descend) {
                // double tap to descend logic
                if (descendTriggerTime == 0) {
                    // first tap
                    descendTriggerTime = Config.double_tap_time_window;
                } else {
                    // double tap
                    descending = true;
                }
            } else {
                // single tap to descend logic
                descendDelay = Config.single_tap_descend_delay;
            }
        }
        
        if (!descendKeyDown) {
            descendKeyWasDown = false;
            descending = false;
            descendDelay = -1;
        }
        
        // Checked before the decrement, so a delay of 0 fires on the press tick; once the count
        // passes 0 it sits at -1 and cannot fire again until the next press.
        if (descendDelay == 0) {
            descending = true;
        }
        
        if (descendDelay >= 0) {
            descendDelay--;
        }
        
        if (descendTriggerTime > 0) {
            descendTriggerTime--;
        }
        
    }
}
