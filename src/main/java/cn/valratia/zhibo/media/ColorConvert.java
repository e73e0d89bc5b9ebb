/*
 * Converts RGBA pixel buffers into RGB, packed YCbCr, planar YUV420P or NV12, writing into arrays
 * the caller supplies and sizes. RGBAToI420 uses full-range fixed-point coefficients computed once
 * in the static fields. RGBA2YUV420P and RGBA2NV12 use an 8-bit integer limited-range formula and
 * read source rows bottom to top, so their output is flipped vertically. Those two take chroma
 * from one pixel of each 2x2 block. No state is kept between calls.
 */
package cn.valratia.zhibo.media;

import java.nio.ByteBuffer;

public class ColorConvert {

    /**
     * Full-range coefficients, Y = 0.299R + 0.587G + 0.114B, in float form; the I-suffixed fields
     * below are their integer versions.
     */
    static float YCbCrYRF = 0.299F, YCbCrYGF = 0.587F, YCbCrYBF = 0.114F;
    static float YCbCrCbRF = -0.168736F, YCbCrCbGF = -0.331264F, YCbCrCbBF = 0.5F;
    static float YCbCrCrRF = 0.5F, YCbCrCrGF = -0.418688F, YCbCrCrBF = -0.081312F;

    static float RGBRYF = 1.0F, RGBRCbF = 0.0F, RGBRCrF = 1.402F;
    static float RGBGYF = 1.0F, RGBGCbF = -0.34414F, RGBGCrF = -0.71414F;
    static float RGBBYF = 1.0F, RGBBCbF = 1.772F, RGBBCrF = 0.0F;

    /**
     * Fixed point with 20 fractional bits; HalfShiftValue, 524288, is 0.5 in that scale and is
     * added before >> Shift so results round to nearest.
     */
    static int Shift = 20, HalfShiftValue = (1 << (Shift - 1));

    /**
     * Each coefficient times 2^20 plus 0.5, cast to int: 0.299 becomes 313524, 0.587 becomes
     * 615514 and 0.114 becomes 119538. These sum to exactly 1048576, so white gives Y =
     * (1048576*255 + 524288) >> 20 = 255.
     */
    static int YCbCrYRI = (int) (YCbCrYRF * (1 << Shift) + 0.5), YCbCrYGI = (int) (YCbCrYGF * (1 << Shift) + 0.5), YCbCrYBI = (int) (YCbCrYBF * (1 << Shift) + 0.5);
    static int YCbCrCbRI = (int) (YCbCrCbRF * (1 << Shift) + 0.5), YCbCrCbGI = (int) (YCbCrCbGF * (1 << Shift) + 0.5), YCbCrCbBI = (int) (YCbCrCbBF * (1 << Shift) + 0.5);
    static int YCbCrCrRI = (int) (YCbCrCrRF * (1 << Shift) + 0.5), YCbCrCrGI = (int) (YCbCrCrGF * (1 << Shift) + 0.5), YCbCrCrBI = (int) (YCbCrCrBF * (1 << Shift) + 0.5);

    static int RGBRYI = (int) (RGBRYF * (1 << Shift) + 0.5), RGBRCbI = (int) (RGBRCbF * (1 << Shift) + 0.5), RGBRCrI = (int) (RGBRCrF * (1 << Shift) + 0.5);
    static int RGBGYI = (int) (RGBGYF * (1 << Shift) + 0.5), RGBGCbI = (int) (RGBGCbF * (1 << Shift) + 0.5), RGBGCrI = (int) (RGBGCrF * (1 << Shift) + 0.5);
    static int RGBBYI = (int) (RGBBYF * (1 << Shift) + 0.5), RGBBCbI = (int) (RGBBCbF * (1 << Shift) + 0.5), RGBBCrI = (int) (RGBBCrF * (1 << Shift) + 0.5);

    /**
     * src holds 4 bytes per pixel for length pixels. Three bytes are written per pixel at index
     * i*2, so neighbouring pixels overlap in yuvData. src bytes are read unsigned.
     */
    public static byte[] RGBAToI420(byte[] src, int length, byte[] yuvData) {
        int Red, Green, Blue;

        // The last pixel writes index 2*length, so yuvData needs at least 2*length + 1 bytes.
        for (int i = 0; i < length; i++) {

            Red = src[i<<2] & 0xff;
            Green = src[(i<<2)+1] & 0xff;
            Blue = src[(i<<2)+2] & 0xff;

            yuvData[i<<1] =(byte)((YCbCrYRI * Red + YCbCrYGI * Green + YCbCrYBI * Blue + HalfShiftValue) >> Shift);

            // Chroma is centred by adding 128 after the shift, and >> floors a negative sum. Pure
            // red (255,0,0) gives a Cb sum of about -42.5, floored to -43, and is stored as 85.
            yuvData[(i<<1)+1] = (byte)(((YCbCrCbRI * Red + YCbCrCbGI * Green + YCbCrCbBI * Blue + HalfShiftValue) >> Shift) + 128);
            yuvData[(i<<1)+2] = (byte)(((YCbCrCrRI * Red + YCbCrCrGI * Green + YCbCrCrBI * Blue + HalfShiftValue) >> Shift) + 128);
        }

        return yuvData;
    }

    /**
     * RGBA 转 RGB（丢弃 alpha）
     */
    public static void RGBA2RGB(byte[] rgbaBuf, int nWidth, int nHeigth, byte[] rgbBuf)
    {
        // Copies the first three bytes of every 4-byte pixel in source order. rgbaBuf needs
        // nWidth*nHeight*4 bytes and rgbBuf *3, or the ByteBuffer get or put throws; a 2x1 image
        // reads 8 bytes and writes 6.
        int nSize =  nWidth * nHeigth;
        ByteBuffer bufRGBA =ByteBuffer.wrap(rgbaBuf);
        ByteBuffer bufRGB =ByteBuffer.wrap(rgbBuf);
        byte[] rgba = new byte[4];
        int nIndex = 0;
        // 每次处理一个像素
        for (nIndex = 0; nIndex <nSize; nIndex++)
        {
            bufRGBA.get(rgba);
            bufRGB.put(rgba,0,3);
        }
    }

    /**
     * RGBA 转换成 YUV420P（行序上下翻转）
     */
    public static boolean RGBA2YUV420P (byte[] RgbBuf, int nWidth, int nHeight, byte[] yuvBuf)
    {
        int i, j;
        int r, g, b;
        int y, u, v;
        int rgbIndex = 0;
        int nSize = nWidth * nHeight;
        // Y fills the first nSize bytes, U the next nSize/4 and V the last nSize/4, so yuvBuf
        // needs nSize*3/2 bytes; for 4x2 that is Y 0..7, U 8..9, V 10..11. Width and height must
        // be even. A 3x2 image, for instance, yields 2 chroma samples for a 1-byte plane, and put
        // throws BufferOverflowException.
        int nStep = nSize / 4;

        ByteBuffer bufY =ByteBuffer.wrap(yuvBuf);
        ByteBuffer bufU =ByteBuffer.wrap(yuvBuf,nSize,nStep);
        ByteBuffer bufV =ByteBuffer.wrap(yuvBuf,nSize+nStep,nStep);

        for (j = 0; j < nHeight; j++)
        {
            // Output row j is read from source row nHeight-1-j, which flips the image; each source
            // pixel is 4 bytes, with alpha skipped.
            rgbIndex = (nHeight - j - 1) * nWidth * 4;

            for (i = 0; i < nWidth; i++)
            {
                r = RgbBuf[rgbIndex++] & 0xff;
                g = RgbBuf[rgbIndex++] & 0xff;
                b = RgbBuf[rgbIndex++] & 0xff;
                // 跳过 alpha
                rgbIndex++;
                // Black gives Y = 16 and white gives ((220*255 + 128) >> 8) + 16 = 235, while any
                // grey gives U and V of 128.
                y = (byte)( ( (  66 * r + 129 * g +  25 * b + 128) >> 8) +  16 );
                y = y & 0xff;
                u = (byte)( ( ( -38 * r -  74 * g + 112 * b + 128) >> 8) + 128 );
                u = u & 0xff;
                v = (byte)( ( ( 112 * r -  94 * g -  18 * b + 128) >> 8) + 128 );
                v = v & 0xff;
                bufY.put((byte)Math.max(0, Math.min(y, 255)));

                // Chroma comes from the top-left pixel of each 2x2 block (even row, even column)
                // rather than an average over the block.
                if((0 == j%2) && (0 == i%2))
                {

                    if(u > 255)
                    {
                        u = 0xffffffff;
                    }
                    if(u < 0)
                    {
                        u = 0;
                    }
                    bufU.put((byte)u);



                    if(v > 255)
                    {
                        v = 0xffffffff;
                    }
                    if(v < 0)
                    {
                        v = 0;
                    }

                    bufV.put((byte)v);
                }

            }
        }

        return true;
    }

    public static boolean RGBA2NV12 (byte[] RgbBuf, int nWidth, int nHeight, byte[] yuvBuf)
    {
        int i, j;
        int r, g, b;
        int y, u, v;
        int rgbIndex = 0;
        int nSize = nWidth * nHeight;
        // NV12 keeps a single chroma plane of nSize/2 bytes after Y, holding U and V interleaved;
        // for 4x2, bytes 8..11 hold U0 V0 U1 V1. The size and even-dimension rules match
        // RGBA2YUV420P.
        int nStep = nSize / 2;

        ByteBuffer bufY =ByteBuffer.wrap(yuvBuf);
        // NV12 的 U、V 交错存放在同一平面
        ByteBuffer bufU =ByteBuffer.wrap(yuvBuf,nSize,nStep);

        for (j = 0; j < nHeight; j++)
        {
            rgbIndex = (nHeight - j - 1) * nWidth * 4;

            for (i = 0; i < nWidth; i++)
            {
                r = RgbBuf[rgbIndex++] & 0xff;
                g = RgbBuf[rgbIndex++] & 0xff;
                b = RgbBuf[rgbIndex++] & 0xff;
                // 跳过 alpha
                rgbIndex++;
                y = (byte)( ( (  66 * r + 129 * g +  25 * b + 128) >> 8) +  16 );
                y = y & 0xff;
                u = (byte)( ( ( -38 * r -  74 * g + 112 * b + 128) >> 8) + 128 );
                u = u & 0xff;
                v = (byte)( ( ( 112 * r -  94 * g -  18 * b + 128) >> 8) + 128 );
                v = v & 0xff;
                bufY.put((byte)Math.max(0, Math.min(y, 255)));

                if((0 == j%2) && (0 == i%2))
                {

                    if(u > 255)
                    {
                        u = 0xffffffff;
                    }
                    if(u < 0)
                    {
                        u = 0;
                    }
                    bufU.put((byte)u);



                    if(v > 255)
                    {
                        v = 0xffffffff;
                    }
                    if(v < 0)
                    {
                        v = 0;
                    }

                    // V is written to the same buffer as U, right after it, which gives the
                    // interleaved order.
                    bufU.put((byte)v);
                }

            }
        }

        return true;
    }
}
