// Stand-in for Minecraft's PacketCodecs: the string and NBT compound codecs.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public final class class_9135 {
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>() {
        @Override public String decode(class_9129 buf) {
            try { return buf.in().readUTF(); } catch (IOException e) { throw new UncheckedIOException(e); }
        }

        // writeUTF gives a two-byte length and modified UTF-8, unlike the game's VarInt-prefixed
        // UTF-8.
        @Override public void encode(class_9129 buf, String value) {
            try { buf.out().writeUTF(value); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    };

    public static final class_9139<class_9129, class_2487> field_48556 = new class_9139<>() {
        @Override public class_2487 decode(class_9129 buf) {
            try { return (class_2487) read(buf.in(), buf.in().readByte()); } catch (IOException e) { throw new UncheckedIOException(e); }
        }

        @Override public void encode(class_9129 buf, class_2487 value) {
            try { write(buf.out(), value); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
    };

    // Tag ids as in the game: 1 byte, 3 int, 8 string, 9 list, 10 compound (0 ends a compound).
    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Byte b) { out.writeByte(1); out.writeByte(b); }
        else if (value instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
        else if (value instanceof class_2519 s) { out.writeByte(8); out.writeUTF(s.value()); }
        else if (value instanceof class_2499 list) {
            out.writeByte(9);
            out.writeInt(list.size());
            for (class_2520 e : list) write(out, e);
        } else {
            out.writeByte(10);
            // Entries go out as name, then tag id and value, closed by an empty name; the game's
            // NBT writes the id first and closes with a 0 byte.
            for (Map.Entry<String, Object> e : ((class_2487) value).entries.entrySet()) {
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
            out.writeUTF("");
        }
    }

    private static Object read(DataInputStream in, byte type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                class_2499 list = new class_2499();
                for (int n = in.readInt(); n > 0; n--) list.add((class_2520) read(in, in.readByte()));
                return list;
            }
            case 10: {
                class_2487 c = new class_2487();
                for (String key = in.readUTF(); !key.isEmpty(); key = in.readUTF()) c.entries.put(key, read(in, in.readByte()));
                return c;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
