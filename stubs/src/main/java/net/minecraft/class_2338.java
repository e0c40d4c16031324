// Stand-in for Minecraft's BlockPos: integer block coordinates.
package net.minecraft;

public class class_2338 {
    protected int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() { return x; }

    public int method_10264() { return y; }

    public int method_10260() { return z; }

    /** An immutable copy (the real game's toImmutable). */
    public class_2338 method_10062() { return new class_2338(x, y, z); }

    @Override public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * Prints the coordinates bare; the game's BlockPos labels them as x=, y= and z=.
     */
    @Override public String toString() { return "BlockPos{" + x + ", " + y + ", " + z + "}"; }

    public static class class_2339 extends class_2338 {
        public class_2339() { super(0, 0, 0); }

        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }
    }
}
