/*
 * Changes the saturation of a bitmap with a per-pixel HSL-style adjustment. adjustSaturation
 * copies the pixels into a byte array, applySaturation splits them into red, green and blue
 * arrays, moves each coloured pixel's channels toward or away from its grey level, and writes them
 * back with full alpha into a new ARGB_8888 bitmap.
 */
package cn.valratia.util.image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class ImageSaturation {
    private static int maxChannel(byte first, byte second, byte third) {
        return Math.max(Math.max(first & 255, second & 255), third & 255);
    }

    /**
     * Pushes the channel away from the grey level 255*lightness by factor times its current
     * distance from it.
     */
    private static int adjustChannelUp(byte channel, double lightness, double factor) {
        int value = channel & 255;
        return (int)((double)value + ((double)value - 255.0D * lightness) * factor);
    }

    /**
     * saturation is a percentage: positive values boost, negative values reduce, and -100 turns
     * every coloured pixel grey. If copying or processing throws, the untouched source is returned
     * instead of the new bitmap.
     */
    public static Bitmap adjustSaturation(Bitmap source, int saturation) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        try {
            ByteBuffer buffer = ByteBuffer.allocate(source.getByteCount());
            source.copyPixelsToBuffer(buffer);
            byte[] pixels = applySaturation(buffer.array(), new byte[source.getByteCount()], source.getWidth(), source.getHeight(), saturation);
            ByteBuffer output = ByteBuffer.wrap(pixels);
            result.copyPixelsFromBuffer(output);
            source = result;
        } catch (Exception e) {
            // on failure the source bitmap is returned unchanged
        }

        return source;
    }

    /**
     * Expects four bytes per pixel in red, green, blue, alpha order; the source alpha is not
     * carried over.
     */
    private static byte[] applySaturation(byte[] source, byte[] target, int width, int height, int saturation) {
        int pixelCount = height * width;
        double increment = (double)saturation / 100.0D;
        byte[] green = new byte[pixelCount];
        byte[] blue = new byte[pixelCount];
        byte[] red = new byte[pixelCount];

        int i;
        for(i = 0; i < pixelCount; ++i) {
            int offset = i * 4;
            red[i] = source[offset + 0];
            green[i] = source[offset + 1];
            blue[i] = source[offset + 2];
        }

        for(i = 0; i < pixelCount; ++i) {
            int max = maxChannel(blue[i], green[i], red[i]);
            int min = minChannel(blue[i], green[i], red[i]);
            double sum = (double)(max + min) / 255.0D;
            double delta = (double)(max - min) / 255.0D;
            // Pixels whose channels are all equal are grey and are left unchanged.
            if (0.0D != delta) {
                double pixelSaturation = 0.0D;
                double lightness = sum / 2.0D;
                // pixelSaturation is the HSL saturation: the channel spread divided by the sum for
                // dark pixels or by its complement for light ones.
                if (lightness < 0.5D) {
                    pixelSaturation = delta / sum;
                } else {
                    pixelSaturation = delta / (2.0D - sum);
                }

                double factor;
                if (increment >= 0.0D) {
                    double base;
                    // Example: increment 0.5 and pixelSaturation 0.3 give base 0.5 and factor 1,
                    // so a channel of 150 at lightness 0.5 becomes 150 + (150 - 127.5) = 172. Once
                    // increment + pixelSaturation reaches 1, base is pixelSaturation, and the
                    // distance from grey is scaled by 1/pixelSaturation.
                    if (increment + pixelSaturation >= 1.0D) {
                        base = pixelSaturation;
                    } else {
                        base = 1.0D - increment;
                    }

                    factor = 1.0D / base - 1.0D;
                    red[i] = (byte)adjustChannelUp(red[i], lightness, factor);
                    green[i] = (byte)adjustChannelUp(green[i], lightness, factor);
                    blue[i] = (byte)adjustChannelUp(blue[i], lightness, factor);
                } else {
                    red[i] = (byte)adjustChannelDown(red[i], lightness, increment);
                    green[i] = (byte)adjustChannelDown(green[i], lightness, increment);
                    blue[i] = (byte)adjustChannelDown(blue[i], lightness, increment);
                }
            }
        }

        for(i = 0; i < pixelCount; ++i) {
            int offset = i * 4;
            target[offset + 0] = red[i];
            target[offset + 1] = green[i];
            target[offset + 2] = blue[i];
            // -1 is the byte 0xFF, so every output pixel is fully opaque.
            target[offset + 3] = -1;
        }

        return target;
    }

    private static int minChannel(byte first, byte second, byte third) {
        return Math.min(Math.min(first & 255, second & 255), third & 255);
    }

    /**
     * Scales the channel's distance from the grey level 255*lightness by 1 + increment; with
     * increment -0.5, a channel of 200 at lightness 0.5 becomes 127.5 + 72.5 * 0.5 = 163.
     */
    private static int adjustChannelDown(byte channel, double lightness, double increment) {
        int value = channel & 255;
        return (int)(lightness * 255.0D + ((double)value - 255.0D * lightness) * (1.0D + increment));
    }
}
