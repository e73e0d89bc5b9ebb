/*
 * Decodes a whole GIF held in memory into a list of full-canvas Bitmap frames with their delays.
 * read buffers the entire stream, then parse walks the blocks in order: header and optional global
 * colour table, then images and extensions until a trailer or unknown byte. Graphic control values
 * from an extension are kept in fields and consumed by the next image, whose pixels are
 * LZW-decoded and drawn onto the shared canvas after the previous image's disposal, then
 * snapshotted as a Bitmap. The working buffers are dropped after each read; frames and size stay
 * for the getters.
 */
package com.me.gif;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a whole GIF (87a/89a) into full-size frames, in Java. read returns STATUS_OK when at
 * least one frame was decoded; a file cut short keeps the frames read before the cut.
 */
public class GifDecoder {

    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;

    /**
     * LZW codes are at most 12 bits wide, so the string table holds 4096 entries.
     */
    private static final int MAX_CODES = 4096;
    /**
     * Delay in milliseconds given to a frame whose graphic control delay is zero or absent.
     */
    private static final int DEFAULT_DELAY = 100;

    private byte[] data;
    private int pos;

    private int width;
    private int height;
    private int[] globalColors;
    private int[] canvas;
    /**
     * Copy of the canvas taken before an image whose disposal is 3, put back before the next image
     * is drawn.
     */
    private int[] saved;

    // graphic control values of the next image
    private int dispose;
    private boolean transparent;
    private int transIndex;
    private int delay;

    // the previous image, for its disposal
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;

    /**
     * read clears this list, so frames of an earlier file are dropped; getFrames returns this same
     * list.
     */
    private final List<GifFrame> frames = new ArrayList<GifFrame>();

    /**
     * Loops because read may return fewer bytes than asked; a stream that ends early or throws is
     * not a GIF. The six bytes are consumed from the stream.
     */
    public static boolean isGif(InputStream in) {
        byte[] head = new byte[6];
        try {
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    return false;
                }
                n += r;
            }
        } catch (IOException e) {
            return false;
        }
        return isGifHeader(head);
    }

    private static boolean isGifHeader(byte[] b) {
        return b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8'
                && (b[4] == '7' || b[4] == '9') && b[5] == 'a';
    }

    /**
     * Gives STATUS_OPEN_ERROR for a null or unreadable stream, STATUS_FORMAT_ERROR for a bad
     * header, a non-positive size or no decoded frame, else STATUS_OK.
     */
    public int read(InputStream in) {
        frames.clear();
        if (in == null) {
            return STATUS_OPEN_ERROR;
        }
        try {
            data = readAll(in);
        } catch (IOException e) {
            return STATUS_OPEN_ERROR;
        }
        int status;
        try {
            status = parse() ? STATUS_OK : STATUS_FORMAT_ERROR;
        } catch (IOException e) {
            status = STATUS_FORMAT_ERROR;
        }
        data = null;
        canvas = null;
        saved = null;
        return status;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public List<GifFrame> getFrames() {
        return frames;
    }

    /** The first frame, or null when nothing was decoded. */
    public Bitmap getImage() {
        return frames.isEmpty() ? null : frames.get(0).image;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private boolean parse() throws IOException {
        if (!isGifHeader(data)) {
            return false;
        }
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        u8(); // background colour index
        u8(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The low three bits give the table size as 2 << n: a packed value of 0xF7 gives 2 <<
            // 7 = 256 colours.
            globalColors = readColors(2 << (packed & 7));
        }
        if (width <= 0 || height <= 0) {
            return false;
        }
        canvas = new int[width * height];
        try {
            boolean more = true;
            while (more) {
                switch (u8()) {
                    case 0x2C:
                        readImage();
                        break;
                    case 0x21:
                        readExtension();
                        break;
                    default: // 0x3B trailer, or an unknown block ends the stream
                        more = false;
                        break;
                }
            }
        } catch (EOFException e) {
            // cut short: keep what was decoded
        }
        return !frames.isEmpty();
    }

    /**
     * Running past the data throws EOFException, which parse catches to keep the frames already
     * made.
     */
    private int u8() throws EOFException {
        if (pos >= data.length) {
            throw new EOFException();
        }
        return data[pos++] & 0xff;
    }

    /**
     * Little-endian, low byte read first: bytes 0x40 0x01 give 0x140 = 320.
     */
    private int u16() throws EOFException {
        int lo = u8();
        return lo | (u8() << 8);
    }

    private int[] readColors(int count) throws EOFException {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            int r = u8();
            int g = u8();
            int b = u8();
            colors[i] = 0xff000000 | (r << 16) | (g << 8) | b;
        }
        return colors;
    }

    /**
     * Sub-blocks are a length byte and that many bytes; a zero length ends the chain. pos may pass
     * the end here, which the next u8 reports as EOF.
     */
    private void skipBlocks() throws EOFException {
        int n;
        while ((n = u8()) > 0) {
            pos += n;
        }
    }

    private byte[] readBlocks() throws EOFException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        while ((n = u8()) > 0) {
            if (pos + n > data.length) {
                throw new EOFException();
            }
            out.write(data, pos, n);
            pos += n;
        }
        return out.toByteArray();
    }

    private void readExtension() throws EOFException {
        int label = u8();
        // 0xF9 is the graphic control extension; any other label is skipped whole.
        if (label == 0xF9) {
            int size = u8();
            int start = pos;
            int packed = u8();
            dispose = (packed >> 2) & 7;
            transparent = (packed & 1) != 0;
            // The field is in hundredths of a second, so 5 becomes 50 ms.
            delay = u16() * 10;
            transIndex = u8();
            // Jumps by the declared size, then skipBlocks passes the remaining sub-blocks and the
            // terminator.
            pos = start + size;
        }
        skipBlocks();
    }

    private void readImage() throws EOFException {
        int ix = u16();
        int iy = u16();
        int iw = u16();
        int ih = u16();
        int packed = u8();
        int[] colors = globalColors;
        if ((packed & 0x80) != 0) {
            colors = readColors(2 << (packed & 7));
        }
        boolean interlace = (packed & 0x40) != 0;
        int minCodeSize = u8();
        byte[] lzw = readBlocks();

        // An image with neither a local nor a global colour table is read past but adds no frame.
        if (colors != null) {
            byte[] pixels = decodeLzw(lzw, minCodeSize, iw * ih);
            // Order matters: the previous image's disposal runs first, then the canvas is saved if
            // this image asks for restore, so the copy excludes this image.
            disposePrevious();
            if (dispose == 3) {
                saved = canvas.clone();
            }
            drawImage(pixels, colors, ix, iy, iw, ih, interlace);
            int frameDelay = delay > 0 ? delay : DEFAULT_DELAY;
            // Each frame is a full-size snapshot, so later drawing on the canvas leaves earlier
            // frames unchanged.
            frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), frameDelay));
            lastDispose = dispose;
            lastX = ix;
            lastY = iy;
            lastW = iw;
            lastH = ih;
        }
        // a graphic control extension applies to one image only
        dispose = 0;
        transparent = false;
        delay = 0;
    }

    private void disposePrevious() {
        // Disposal 2 clears the previous image's rectangle, clipped to the canvas, to transparent
        // black; disposal 3 swaps in the saved copy; other values leave the canvas as is.
        if (lastDispose == 2) {
            for (int y = lastY; y < lastY + lastH && y < height; y++) {
                for (int x = lastX; x < lastX + lastW && x < width; x++) {
                    canvas[y * width + x] = 0;
                }
            }
        } else if (lastDispose == 3 && saved != null) {
            canvas = saved;
        }
        saved = null;
    }

    private void drawImage(byte[] pixels, int[] colors, int ix, int iy, int iw, int ih, boolean interlace) {
        int[] rows = new int[ih];
        if (interlace) {
            // Interlaced rows come in four passes; for 10 rows the decoded order is 0, 8, 4, 2, 6,
            // 1, 3, 5, 7, 9.
            int[] starts = {0, 4, 2, 1};
            int[] steps = {8, 8, 4, 2};
            int r = 0;
            for (int pass = 0; pass < 4; pass++) {
                for (int line = starts[pass]; line < ih; line += steps[pass]) {
                    rows[r++] = line;
                }
            }
        } else {
            for (int r = 0; r < ih; r++) {
                rows[r] = r;
            }
        }
        for (int r = 0; r < ih; r++) {
            int y = iy + rows[r];
            // Lines and columns outside the canvas are clipped; columns break because x only
            // grows.
            if (y >= height) {
                continue;
            }
            for (int c = 0; c < iw; c++) {
                int x = ix + c;
                if (x >= width) {
                    break;
                }
                int index = pixels[r * iw + c] & 0xff;
                if (transparent && index == transIndex) {
                    continue;
                }
                // An index past the end of the colour table draws transparent black.
                canvas[y * width + x] = index < colors.length ? colors[index] : 0;
            }
        }
    }

    /** Variable-length-code LZW as used by GIF; missing pixels stay index 0. */
    private static byte[] decodeLzw(byte[] in, int minCodeSize, int pixelCount) {
        byte[] out = new byte[pixelCount];
        // Sizes above 11 would place the clear code at 4096 or beyond, past the table.
        if (minCodeSize < 1 || minCodeSize > 11) {
            return out;
        }
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];

        // With minimum size 8, clear is 256, end 257, the first free code 258, and codes start 9
        // bits wide.
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int avail = clear + 2;
        int codeSize = minCodeSize + 1;
        int mask = (1 << codeSize) - 1;
        for (int i = 0; i < clear; i++) {
            prefix[i] = -1;
            suffix[i] = (byte) i;
        }

        int old = -1;
        int first = 0;
        int acc = 0;
        int bits = 0;
        int inPos = 0;
        int outPos = 0;
        while (outPos < pixelCount) {
            // Bits are taken least significant first, a byte at a time; running out of data
            // returns what was produced.
            while (bits < codeSize) {
                if (inPos >= in.length) {
                    return out;
                }
                acc |= (in[inPos++] & 0xff) << bits;
                bits += 8;
            }
            int code = acc & mask;
            acc >>>= codeSize;
            bits -= codeSize;

            if (code == clear) {
                codeSize = minCodeSize + 1;
                mask = (1 << codeSize) - 1;
                avail = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            // The first code after a clear has to be a root; it is written out directly and starts
            // the chain.
            if (old == -1) {
                if (code >= clear) {
                    break;
                }
                out[outPos++] = suffix[code];
                old = code;
                first = code;
                continue;
            }

            int current = code;
            int top = 0;
            // code == avail means the string is old's string plus its own first character, so
            // first is pushed and decoding continues from old; any larger code stops decoding.
            if (code >= avail) {
                if (code > avail) {
                    break;
                }
                stack[top++] = (byte) first;
                code = old;
            }
            // Follows prefix links back to a root, pushing suffixes, so the stack holds the string
            // reversed.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;

            // The new entry is old's string plus this string's first character; once the table is
            // full no entries are added and the width stays 12.
            if (avail < MAX_CODES) {
                prefix[avail] = (short) old;
                suffix[avail] = (byte) first;
                avail++;
                // At 9 bits, adding entry 511 makes avail 512, and 512 & 511 == 0, so codes become
                // 10 bits.
                if ((avail & mask) == 0 && avail < MAX_CODES) {
                    codeSize++;
                    mask = (1 << codeSize) - 1;
                }
            }
            old = current;
            while (top > 0 && outPos < pixelCount) {
                out[outPos++] = stack[--top];
            }
        }
        return out;
    }
}
