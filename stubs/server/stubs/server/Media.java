/*
 * Stand-in: part of the replacement for the app's API server (see ApiServer). It makes the small
 * media files that server serves: PNG pictures, short Motion-JPEG MP4 clips, live HLS playlists of
 * those clips and the 1x1 log GIF.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Media {
    private static final int W = 96, H = 54, FRAMES = 10, FPS = 5;

    private Media() {
    }

    static byte[] png(String name) {
        return encode(frame(name.hashCode(), -1), "png");
    }

    static byte[] gif() {
        return encode(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "gif");
    }

    /** A 2-second MP4 (ISO BMFF, 'jpeg' sample entry): a bar moving over a colour picked by name. */
    static byte[] mp4(String name) {
        List<byte[]> frames = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < FRAMES; i++) {
            byte[] f = encode(frame(name.hashCode(), i), "jpg");
            frames.add(f);
            total += f.length;
        }
        byte[] ftyp = box("ftyp", "isom", 512, "isom", "iso2", "mp41");
        byte[] moov = moov(frames, 0);
        moov = moov(frames, ftyp.length + moov.length + 8);
        ByteArrayOutputStream mdat = new ByteArrayOutputStream(total);
        for (byte[] f : frames) {
            mdat.write(f, 0, f.length);
        }
        return cat(ftyp, moov, box("mdat", mdat.toByteArray()));
    }

    /** A live HLS playlist (no end tag) whose one segment is the clip of the same name. */
    static byte[] m3u8(String name) {
        String clip = name.substring(0, name.length() - ".m3u8".length()) + ".mp4";
        return ("#EXTM3U\n#EXT-X-TARGETDURATION:" + FRAMES / FPS + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:"
                + FRAMES / FPS + ".0,\n" + clip + "\n").getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] moov(List<byte[]> frames, int offset) {
        int duration = FRAMES * 1000 / FPS;
        int[] unity = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            write(sizes, f.length);
        }
        byte[] stsd = box("stsd", 0, 1, box("jpeg", new byte[6], (short) 1, (short) 0, (short) 0, 0, 0, 0,
                (short) W, (short) H, 0x480000, 0x480000, 0, (short) 1, new byte[32], (short) 24, (short) -1));
        byte[] stbl = box("stbl", stsd, box("stts", 0, 1, FRAMES, 1000 / FPS), box("stsc", 0, 1, 1, FRAMES, 1),
                box("stsz", 0, 0, FRAMES, sizes.toByteArray()), box("stco", 0, 1, offset));
        byte[] minf = box("minf", box("vmhd", 1, (short) 0, (short) 0, (short) 0, (short) 0),
                box("dinf", box("dref", 0, 1, box("url ", 1))), stbl);
        byte[] mdia = box("mdia", box("mdhd", 0, 0, 0, 1000, duration, (short) 0x55c4, (short) 0),
                box("hdlr", 0, 0, "vide", 0, 0, 0, "VideoHandler\0"), minf);
        byte[] tkhd = box("tkhd", 3, 0, 0, 1, 0, duration, 0, 0, 0, 0, unity, W << 16, H << 16);
        byte[] mvhd = box("mvhd", 0, 0, 0, 1000, duration, 0x10000, (short) 0x100, (short) 0, 0, 0, unity,
                new int[6], 2);
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static BufferedImage frame(int seed, int index) {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, W, H);
        g.setColor(Color.WHITE);
        g.fillRect(index < 0 ? W / 3 : index * W / FRAMES, H / 3, W / 8, H / 3);
        g.dispose();
        return img;
    }

    private static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A box: 32-bit size, type, then each part (Integer 4 bytes, Short 2, String ASCII, byte[], int[]). */
    private static byte[] box(String type, Object... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Object p : parts) {
            if (p instanceof Integer) {
                write(body, (Integer) p);
            } else if (p instanceof Short) {
                body.write((Short) p >> 8);
                body.write((Short) p);
            } else if (p instanceof String) {
                byte[] b = ((String) p).getBytes(StandardCharsets.ISO_8859_1);
                body.write(b, 0, b.length);
            } else if (p instanceof int[]) {
                for (int v : (int[]) p) {
                    write(body, v);
                }
            } else {
                byte[] b = (byte[]) p;
                body.write(b, 0, b.length);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, body.size() + 8);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(body.toByteArray(), 0, body.size());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }
}
