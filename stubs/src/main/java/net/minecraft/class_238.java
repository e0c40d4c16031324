// Stand-in for Minecraft's Box: an axis-aligned box.
package net.minecraft;

public class class_238 {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }

    public class_238 method_1014(double d) {
        return new class_238(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public boolean method_994(class_238 o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    /** Distance along the ray from (x, y, z) in direction d to where it enters this box, or -1 when it misses. */
    public double rayHit(double x, double y, double z, class_243 d) {
        double near = 0, far = Double.MAX_VALUE;
        double[][] slabs = {{x, d.field_1352, minX, maxX}, {y, d.field_1351, minY, maxY}, {z, d.field_1350, minZ, maxZ}};
        for (double[] s : slabs) {
            if (Math.abs(s[1]) < 1e-9) {
                if (s[0] < s[2] || s[0] > s[3]) return -1;
                continue;
            }
            double t1 = (s[2] - s[0]) / s[1], t2 = (s[3] - s[0]) / s[1];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
        }
        return near <= far ? near : -1;
    }
}
