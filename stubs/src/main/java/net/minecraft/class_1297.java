// Stand-in for the game's entity.
package net.minecraft;

import java.util.UUID;

/**
 * Position, velocity, rotation, name and removal, with plain gravity and ground contact against
 * the world's blocks.
 */
public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean invulnerable;
    private class_2561 customName;
    private final UUID uuid = UUID.randomUUID();
    protected final class_5819 field_5974 = class_5819.method_43047();
    public int field_6012;
    /**
     * Set when the server changed the velocity and the client must be told.
     */
    public boolean field_64356;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_73183() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        return new class_243(x, y + type.eyeHeight(), z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_29495(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public float method_36454() {
        return yaw;
    }

    /**
     * The unit vector the entity looks along.
     */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored, so the vector follows the current yaw and pitch, where the game
        // blends the previous and current rotation by it.
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public class_2350 method_5735() {
        return class_2350.method_10150(yaw);
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public void method_5762(double x, double y, double z) {
        this.velocity = velocity.method_1031(x, y, z);
    }

    public boolean method_24828() {
        return onGround;
    }

    public class_238 method_5829() {
        double half = type.width() / 2;
        return new class_238(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type.toString());
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /**
     * Name tags are only drawn by clients.
     */
    public void method_5880(boolean visible) {
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /**
     * The glow is only drawn by clients.
     */
    public void method_5834(boolean glowing) {
    }

    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    /**
     * Nobody sneaks in the stand-in: its host has no such input.
     */
    public boolean method_5715() {
        return false;
    }

    public boolean method_5799() {
        // Only the block at the entity's feet is compared here, where the game looks for water
        // among the fluids its bounding box overlaps.
        return world.method_8320(method_24515()).method_26204() == class_2246.field_10382;
    }

    public class_8109 method_48923() {
        return world.method_48963();
    }

    /**
     * Damage that only living entities take; others ignore it.
     */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        return false;
    }

    public void method_5768(class_3218 world) {
        method_31472();
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_31472() {
        removed = true;
    }

    protected double gravity() {
        return 0.04;
    }

    /**
     * One tick: age, then velocity with gravity and drag. A downward move into a block
     * that is not air stops on its top.
     */
    public void method_5773() {
        field_6012++;
        double vx = velocity.field_1352;
        double vy = velocity.field_1351 - (noGravity ? 0 : gravity());
        double vz = velocity.field_1350;
        double nx = x + vx;
        double ny = y + vy;
        double nz = z + vz;
        onGround = false;
        // Only the block at the landing point is tested, and only while falling, so walls and
        // ceilings never stop the entity, unlike the game, which moves the bounding box against
        // block shapes on every axis.
        if (vy < 0) {
            class_2338 below = class_2338.method_49637(nx, ny, nz);
            if (!world.method_8320(below).method_26215() && world.method_8320(below).method_26227().method_15769()) {
                ny = below.method_10264() + 1;
                vy = 0;
                onGround = true;
            }
        }
        method_5814(nx, ny, nz);
        double friction = onGround ? 0.6 : 0.91;
        velocity = new class_243(vx * friction, vy * 0.98, vz * friction);
    }
}
