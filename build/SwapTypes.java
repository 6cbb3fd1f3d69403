// Swaps resource type ids 1 and 2 (attr and array) in resources.arsc and the compiled XML files of
// an apk: aapt wants attr as type 1, where the committed R.java has array.
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.zip.*;

public class SwapTypes {
    /**
     * Only ids of package 0x7f with type 1 or 2 change, and the entry index in the low 16 bits is
     * kept: 0x7f010005 becomes 0x7f020005 and back, while 0x01010000 passes through.
     */
    static int swapId(int id) {
        int top = id >>> 16;
        if (top == 0x7f01) return (id & 0xffff) | 0x7f020000;
        if (top == 0x7f02) return (id & 0xffff) | 0x7f010000;
        return id;
    }

    static void swapAt(ByteBuffer b, int pos) {
        b.putInt(pos, swapId(b.getInt(pos)));
    }

    // A Res_value: references and attributes (types 1, 2, 7, 8) hold ids.
    static void value(ByteBuffer b, int pos) {
        // Res_value holds its size (2 bytes) and a zero byte before dataType at +3, then the
        // 32-bit data at +4.
        int type = b.get(pos + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) swapAt(b, pos + 4);
    }

    static void arsc(ByteBuffer b) {
        // Per ResourceTypes.h the table header size points at the global string pool; adding that
        // pool's chunk size reaches the package chunk.
        int pkg = b.getShort(2) & 0xffff;
        pkg += b.getInt(pkg + 4); // skip the global string pool
        int pkgHeader = b.getShort(pkg + 2) & 0xffff;
        // The typeStrings offset follows the 8-byte chunk header, the 4-byte id and the 256-byte
        // name: 8 + 4 + 256 = 268.
        int typeStrings = pkg + b.getInt(pkg + 268);
        // Type names are looked up by id - 1.
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // Swapping the first two string offsets renames types 1 and 2 to match the ids rewritten
        // below.
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 4));
        b.putInt(offsets + 4, first);
        int end = pkg + b.getInt(pkg + 4);
        // Child chunks are walked by their own size. Only type (0x0201) and typeSpec (0x0202)
        // chunks carry a type id, in the byte at +8, and 3 - id trades 1 and 2.
        for (int c = pkg + pkgHeader; c < end; c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff;
            if (type != 0x0201 && type != 0x0202) continue;
            int id = b.get(c + 8) & 0xff;
            if (id == 1 || id == 2) b.put(c + 8, (byte) (3 - id));
            if (type == 0x0202) continue;
            int header = b.getShort(c + 2) & 0xffff;
            int count = b.getInt(c + 12);
            int entries = c + b.getInt(c + 16);
            for (int i = 0; i < count; i++) {
                int off = b.getInt(c + header + 4 * i);
                if (off == -1) continue;
                int e = entries + off;
                int size = b.getShort(e) & 0xffff;
                // Without FLAG_COMPLEX one Res_value follows the entry header. A map entry has a
                // parent id at +8, a count at +12, and count 12-byte records, each an attribute id
                // plus a Res_value.
                if ((b.getShort(e + 2) & 0x0001) == 0) {
                    value(b, e + size);
                    continue;
                }
                swapAt(b, e + 8); // parent
                int n = b.getInt(e + 12);
                for (int m = 0; m < n; m++) {
                    int map = e + size + 12 * m;
                    swapAt(b, map);
                    value(b, map + 4);
                }
            }
        }
    }

    static void xml(ByteBuffer b) {
        int end = b.getInt(4);
        for (int c = b.getShort(2) & 0xffff; c < end; c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff;
            int header = b.getShort(c + 2) & 0xffff;
            if (type == 0x0180) {
                // The resource map is a flat array of 32-bit attribute ids.
                for (int p = c + header; p < c + b.getInt(c + 4); p += 4) swapAt(b, p);
            } else if (type == 0x0102) {
                int ext = c + header;
                // attrExt holds attributeStart, attributeSize and attributeCount at +8, +10 and
                // +12; each attribute's typed value sits 12 bytes in, after ns, name and rawValue.
                int start = b.getShort(ext + 8) & 0xffff;
                int size = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < count; a++) value(b, ext + start + a * size + 12);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]);
        Path out = Paths.get(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Compiled XML begins with chunk type 0x0003, so plain-text XML is copied
                // untouched; wrap shares data, so the in-place edits land in the bytes written.
                if (e.getName().equals("resources.arsc")) arsc(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) xml(b);
                ZipEntry copy = new ZipEntry(e.getName());
                copy.setMethod(e.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before a STORED entry and
                // throws otherwise.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    copy.setSize(data.length);
                    copy.setCompressedSize(data.length);
                    copy.setCrc(crc.getValue());
                }
                zip.putNextEntry(copy);
                zip.write(data);
                zip.closeEntry();
            }
        }
        // The apk is replaced only once both zip streams have closed without error.
        Files.move(out, apk, StandardCopyOption.REPLACE_EXISTING);
    }
}
