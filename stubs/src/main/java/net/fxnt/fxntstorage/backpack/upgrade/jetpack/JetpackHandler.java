// Stand-in for the jetpack mod's client handler, written from what the mixin names: plain flight, hover and elytra physics.
package net.fxnt.fxntstorage.backpack.upgrade.jetpack;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class JetpackHandler {
    private final Player player;
    private boolean isJumping;
    private boolean isHovering;
    private double hoverHeight;

    public JetpackHandler(Player player) {
        this.player = player;
    }

    public boolean isHovering() {
        return isHovering;
    }

    public void executeClient() {
        isJumping = player.jumping;
        if (player.onGround() && !isJumping) {
            return;
        }
        if (player.fallFlying) {
            if (isJumping) {
                applyElytraBoost();
            }
            return;
        }
        double verticalSpeed;
        if (isHovering && !isJumping) {
            verticalSpeed = calculateVerticalHoveringSpeed(player.getY());
        } else {
            verticalSpeed = calculateVerticalSpeed();
            hoverHeight = player.getY();
        }
        Vec3 motion = calculateMovementVelocity(new Vec3(player.xxa, 0, player.zza));
        player.setDeltaMovement(new Vec3(motion.x, verticalSpeed, motion.z));
    }

    public void startHovering(boolean silent) {
        isHovering = true;
        hoverHeight = player.getY();
        if (!silent) {
            displayHoverMessage(true);
        }
    }

    public void endHovering(boolean silent) {
        if (isHovering) {
            isHovering = false;
            if (!silent) {
                displayHoverMessage(false);
            }
        }
    }

    private void displayHoverMessage(boolean starting) {
        player.message = starting ? "Hover on" : "Hover off";
    }

    private double calculateVerticalSpeed() {
        double speed = player.getDeltaMovement().y;
        return isJumping ? Math.min(speed + 0.1, 0.5) : speed;
    }

    private double calculateVerticalHoveringSpeed(double hoveringHeight) {
        return (hoverHeight - hoveringHeight) * 0.5;
    }

    private Vec3 calculateMovementVelocity(Vec3 input) {
        double horizontalSpeed = calculateHorizontalSpeed();
        return applyMovementPhysics(player.getDeltaMovement(), input.normalize(), horizontalSpeed * 0.1, horizontalSpeed);
    }

    private Vec3 applyMovementPhysics(Vec3 input, Vec3 lookDirection, double tangentialSpeed, double base) {
        Vec3 horizontal = new Vec3(input.x + lookDirection.x * tangentialSpeed, 0, input.z + lookDirection.z * tangentialSpeed);
        if (horizontal.length() > base) {
            horizontal = horizontal.normalize().scale(base);
        }
        return new Vec3(horizontal.x, input.y, horizontal.z);
    }

    private double calculateHorizontalSpeed() {
        double baseSpeed = 0.1;
        double baseFlySpeedBoost = 0.05;
        double baseHoverSpeedBoost = 0.02;
        if (isHovering) {
            return baseSpeed + baseHoverSpeedBoost;
        }
        return baseSpeed + baseFlySpeedBoost;
    }

    private void applyElytraBoost() {
        Vec3 motion = player.getDeltaMovement();
        Vec3 look = player.getLookAngle();
        player.setDeltaMovement(new Vec3(motion.x + look.x * 0.1, motion.y + look.y * 0.1, motion.z + look.z * 0.1));
    }
}
