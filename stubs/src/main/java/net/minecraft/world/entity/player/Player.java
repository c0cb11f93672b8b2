// Stand-in for Minecraft's player: the state the game sets each tick, its height, motion and look, and the message shown to it.
package net.minecraft.world.entity.player;

import net.minecraft.world.phys.Vec3;

public class Player {
    public boolean onGround, shiftKeyDown, inWater, sprinting, jumping, fallFlying;
    public float xxa, zza;
    public double y;
    public Vec3 deltaMovement = Vec3.ZERO;
    public Vec3 lookAngle = new Vec3(0, 0, 1);
    public String message;

    public boolean onGround() {
        return onGround;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public double getY() {
        return y;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    /**
     * Fixed at +z here; Minecraft derives it from the rotation.
     */
    public Vec3 getLookAngle() {
        return lookAngle;
    }
}
