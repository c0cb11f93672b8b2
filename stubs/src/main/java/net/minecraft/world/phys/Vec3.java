// Stand-in for Minecraft's immutable 3D vector.
package net.minecraft.world.phys;

import java.util.Locale;
import java.util.Objects;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public final double x, y, z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : scale(1 / length);
    }

    public Vec3 scale(double factor) {
        return new Vec3(x * factor, y * factor, z * factor);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0
                && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    /**
     * Rounds to four decimals, unlike Minecraft's Vec3, which prints the full doubles; FlightTest
     * compares vectors through this string.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "(%.4f, %.4f, %.4f)", x, y, z);
    }
}
