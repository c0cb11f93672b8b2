/*
 * Retunes a backpack jetpack's flight by injecting into its handler, replacing or adjusting its
 * vertical, hovering, horizontal and elytra speed results with values read from Config. Hover
 * state is shared through InputHandler.autoHover: starting a hover sets it true, and touching the
 * ground clears it. The descend controls are gated by a per-handler armed flag. This flag is
 * cleared when a hover starts and set once jump and sneak are both released. Landing on the client
 * also ends hovering and notifies the server that flight has stopped.
 */
package net.bratanex.createstoragebetterjetpack.mixin;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Expression;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.bratanex.createstoragebetterjetpack.Config;
import net.bratanex.createstoragebetterjetpack.InputHandler;
import net.fxnt.fxntstorage.backpack.upgrade.jetpack.JetpackHandler;
import net.fxnt.fxntstorage.network.packet.JetpackFlyingPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(JetpackHandler.class)
public abstract class JetpackHandlerMixin {

    @Shadow private boolean isJumping;
    @Shadow @Final private Player player;
    @Shadow private double hoverHeight;
    @Shadow public abstract void endHovering(boolean silent);
    @Shadow private boolean isHovering;

    /**
     * Keeps a jump or sneak key held at the moment hovering begins from instantly triggering the
     * alternate descent.
     */
    @Unique private boolean csf$alternateControlsArmed = false;

    @Inject(method = "executeClient", at = @At("HEAD"))
    private void onExecuteClient(CallbackInfo ci) {
        // This runs at the head of every client execution while grounded, so the end-hover call
        // and the packet with both flags false repeat each tick the player stands on the ground.
        if (player.onGround()) {
            InputHandler.autoHover = false;

            endHovering(false);
            PacketDistributor.sendToServer(new JetpackFlyingPacket(false, false));
        }
    }

    @Inject(method = "startHovering", at = @At("HEAD"))
    private void onStartHovering(boolean silent, CallbackInfo ci) {
        // Disarms the alternate controls on every hover start, so they must be rearmed by
        // releasing jump and sneak.
        csf$alternateControlsArmed = false;
        InputHandler.autoHover = true;
    }

    @Inject(method = "displayHoverMessage", at = @At("HEAD"), cancellable = true)
    private void dontDisplayHoverMessage(boolean starting, CallbackInfo ci) {
        // Cancelling at the head skips the whole message; with the option off, the original runs
        // unchanged.
        if (Config.dont_display_hover_message) {
            ci.cancel();
        }
    }

    @Inject(method = "calculateVerticalSpeed", at = @At("HEAD"), cancellable = true)
    private void fastAscend(CallbackInfoReturnable<Double> cir) {
        if (isJumping) {
            // Clamping at zero keeps a falling player's downward speed from dragging the ascent
            // negative.
            double base = Math.max(player.getDeltaMovement().y, 0);
            double max = Config.vertical_max_speed;
            if (InputHandler.autoHover) {
                double factor = Config.hovering_ascend_acceleration_factor;
                // This moves a fraction of the way from the current speed to the maximum. For
                // example, base 0.2, max 1.0 and factor 0.25 give 0.15 + 0.25 = 0.4.
                cir.setReturnValue(base * (1 - factor) + max * factor);
            } else {
                double delta = Config.flying_ascend_acceleration;
                double factor = Config.flying_ascend_acceleration_factor;
                // The speed grows by a scale factor plus a fixed step, capped at the maximum. For
                // example, base 0.2, factor 1.0 and delta 0.1 give 0.3.
                cir.setReturnValue(Math.min(base * factor + delta, max));
            }
        } else if (player.isInWater()) {
            // In water without jumping, vertical speed is forced to zero instead of the original
            // calculation.
            cir.setReturnValue(0.0);
        }
    }

    @Inject(method = "calculateVerticalHoveringSpeed", at = @At("HEAD"), cancellable = true)
    private void fastDescend(double hoveringHeight, CallbackInfoReturnable<Double> cir) {
        boolean isSneaking = player.isShiftKeyDown();
        // Alternate controls only take effect once jump and sneak have both been released after hovering started
        if (!csf$alternateControlsArmed && (!isJumping && !isSneaking))
            csf$alternateControlsArmed = true;

        if (csf$alternateControlsArmed && InputHandler.descending && !isJumping) {
            // Writes the passed target height back into the handler's hover height field.
            hoverHeight = hoveringHeight;

            double base = player.getDeltaMovement().y;
            double max = Config.vertical_max_speed;
            double factor = Config.hovering_descend_acceleration_factor;
            // The blend pulls the speed toward -max, bounded to between -max and 0. For example,
            // base -0.1, max 1 and factor 0.2 give -0.08 - 0.2 = -0.28.
            cir.setReturnValue(Mth.clamp(base * (1 - factor) - max * factor, -max, 0.0));

            return;
        }

        // Damp leftover vertical motion and hold the current height instead of snapping back
        double verticalMotion = player.getDeltaMovement().y;
        // At or below 0.02 in either direction, the original hover calculation runs. Above it, the
        // height target follows the player and the motion halves, so 0.1 becomes 0.05.
        if (Math.abs(verticalMotion) > 0.02) {
            hoverHeight = player.getY();
            cir.setReturnValue(verticalMotion * 0.5);
        }
    }

    @ModifyArg(method = "calculateMovementVelocity", at = @At(value = "INVOKE", target = "Lnet/fxnt/fxntstorage/backpack/upgrade/jetpack/JetpackHandler;applyMovementPhysics(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;DD)Lnet/minecraft/world/phys/Vec3;"), index = 2)
    private double steadyAcceleration(double acceleration, @Local(name = "horizontalSpeed") double horizontalSpeed) {
        double initialRatio = Config.horizontal_acceleration_initial_ratio;
        double accelerationFactor = isHovering ?
                Config.hovering_horizontal_acceleration_factor :
                Config.flying_horizontal_acceleration_factor;

        // The ratio uses the full motion length, vertical part included, measured against the
        // horizontal speed limit.
        double ratio = player.getDeltaMovement().length() / horizontalSpeed;

        // The lerp starts at the initial ratio when still and reaches 1 at full speed. For
        // example, initial ratio 0.3 and ratio 0.5 give 0.65. Ratios above 1 extrapolate past 1.
        return horizontalSpeed * accelerationFactor * Mth.lerp(ratio, initialRatio, 1);
    }

    @Inject(method = "applyMovementPhysics", at = @At("RETURN"), cancellable = true)
    private void fastStop(Vec3 input, Vec3 lookDirection, double tangentialSpeed, double base, CallbackInfoReturnable<Vec3> cir) {
        // A zero look direction scales only the returned x and z by the stop factor and leaves y
        // alone. For example, a factor of 0.5 halves the horizontal drift each call.
        if (lookDirection.equals(Vec3.ZERO)) {
            Vec3 motion = cir.getReturnValue();
            double factor = Config.fast_stop_factor;
            motion = new Vec3(motion.x * factor, motion.y, motion.z * factor);
            cir.setReturnValue(motion);
        }
    }

    @ModifyExpressionValue(method = "calculateHorizontalSpeed", at = @At("MIXINEXTRAS:EXPRESSION"))
    @Definition(id = "baseSpeed", local = @Local(type = double.class, name = "baseSpeed"))
    @Definition(id = "baseFlySpeedBoost", local = @Local(type = double.class, name = "baseFlySpeedBoost"))
    @Expression("baseSpeed + baseFlySpeedBoost")
    private double fastFlying(double original) {
        if (player.isSprinting()) {
            original += Config.sprint_speed_boost;
        }
        return original * Config.horizontal_speed_multiplier;
    }

    @ModifyExpressionValue(method = "calculateHorizontalSpeed", at = @At("MIXINEXTRAS:EXPRESSION"))
    @Definition(id = "baseSpeed", local = @Local(type = double.class, name = "baseSpeed"))
    @Definition(id = "baseHoverSpeedBoost", local = @Local(type = double.class, name = "baseHoverSpeedBoost"))
    @Expression("baseSpeed + baseHoverSpeedBoost")
    private double fastHoverFlying(double original) {
        if (player.isSprinting()) {
            original += Config.sprint_speed_boost;
        }
        return original * Config.horizontal_speed_multiplier;
    }

    @Inject(method = "applyElytraBoost", at = @At("HEAD"), cancellable = true)
    private void fastElytra(CallbackInfo ci) {
        Vec3 motion = player.getDeltaMovement();
        Vec3 look = player.getLookAngle();

        double horizontalAccel = Config.elytra_horizontal_acceleration;
        double verticalAccel = Config.elytra_vertical_acceleration;

        // Acceleration follows the look vector per axis, with separate horizontal and vertical
        // strengths.
        motion = new Vec3(
                motion.x + look.x * horizontalAccel,
                motion.y + look.y * verticalAccel,
                motion.z + look.z * horizontalAccel
        );

        double maxSpeed = Config.elytra_max_speed;
        // Caps the total speed while keeping its direction. For example, motion of length 3 with a
        // cap of 2 is rescaled to length 2.
        if (motion.length() > maxSpeed) {
            motion = motion.normalize().scale(maxSpeed);
        }

        player.setDeltaMovement(motion);

        // Cancelling keeps the original boost from also applying on top of this one.
        ci.cancel();
    }
}
