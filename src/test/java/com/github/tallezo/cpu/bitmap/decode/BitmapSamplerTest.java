package com.github.tallezo.cpu.bitmap.decode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.github.tallezo.cpu.bitmap.loader.core.LibraryConfig;
import com.github.tallezo.cpu.bitmap.loader.core.size.ImageSize;
import com.github.tallezo.cpu.bitmap.loader.core.size.ScaleType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapSamplerTest {
    private static final ImageSize PHOTO = new ImageSize(4000, 3000);
    private static final ImageSize SQUARE = new ImageSize(500, 500);

    @After
    public void debugOff() {
        // The debug flag is static, so each test turns it off for the next.
        Logger.setDebugEnabled(false);
    }

    @Test
    public void decodesAnImageSampledToTheRequestedSize() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        // With no listener and a 64-byte buffer, copy returns true once the whole stream is
        // written.
        assertTrue(StreamUtils.copy(new ByteArrayInputStream(png.toByteArray()), copied, null, 64));
        byte[] data = copied.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        ImageSize imageSize = new ImageSize(options.outWidth, options.outHeight);
        // 400x300 onto a target 100 wide: powers of two stop at 2 (200x150), then the decoded
        // bitmap scales by 0.5 to 100 wide.
        ImageSize target = BitmapSampler.calculateTargetSize(new ImageSize(100, 0),
                new ImageSize(100, 100));
        options = new BitmapFactory.Options();
        options.inSampleSize = BitmapSampler.calculateSampleSize(imageSize, target,
                ScaleType.FIT_INSIDE, true);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        assertEquals(2, options.inSampleSize);
        assertEquals(200, bitmap.getWidth());
        assertEquals(0.5f, BitmapSampler.calculateScale(
                new ImageSize(bitmap.getWidth(), bitmap.getHeight()), target,
                ScaleType.FIT_INSIDE, true), 0f);
    }

    @Test
    public void sampleSizesFitInsideOrCover() {
        // Powers of two halve 4000x3000 to 4 (1000x750), since 8 would only reach the 500 target.
        // Otherwise max(4000/500, 3000/500) = 8 fits inside and the minimum, 6, covers.
        assertEquals(4, BitmapSampler.calculateSampleSize(PHOTO, SQUARE, ScaleType.FIT_INSIDE, true));
        assertEquals(8, BitmapSampler.calculateSampleSize(PHOTO, SQUARE, ScaleType.FIT_INSIDE, false));
        assertEquals(4, BitmapSampler.calculateSampleSize(PHOTO, SQUARE, ScaleType.CROP, true));
        assertEquals(6, BitmapSampler.calculateSampleSize(PHOTO, SQUARE, ScaleType.CROP, false));
        // An image already smaller than the target is never sampled below 1.
        assertEquals(1, BitmapSampler.calculateSampleSize(new ImageSize(100, 100), SQUARE,
                ScaleType.FIT_INSIDE, false));
    }

    @Test
    public void sampleSizesGrowUntilTheTextureLimitOf2048() {
        ImageSize wide = new ImageSize(10000, 100);
        // Matching sizes need no sampling, but 10000 exceeds 2048. 10000/5 = 2000 fits. In powers
        // of two 10000/4 = 2500 does not, so 8.
        assertEquals(5, BitmapSampler.calculateSampleSize(wide, wide, ScaleType.CROP, false));
        assertEquals(8, BitmapSampler.calculateSampleSize(wide, wide, ScaleType.CROP, true));
        // 5000/2 = 2500 is still over 2048, and 5000/3 = 1666 is not.
        assertEquals(3, BitmapSampler.getSampleSizeForMaxTexture(new ImageSize(5000, 100)));
    }

    @Test
    public void scalesFitInsideOrCoverAndEnlargeOnlyWithBilinear() {
        ImageSize image = new ImageSize(1000, 500);
        ImageSize target = new ImageSize(250, 250);
        // 1000x500 into 250x250: fitting takes the smaller of 0.25 and 0.5, and covering takes the
        // larger.
        assertEquals(0.25f, BitmapSampler.calculateScale(image, target, ScaleType.FIT_INSIDE, false), 0f);
        assertEquals(0.5f, BitmapSampler.calculateScale(image, target, ScaleType.CROP, false), 0f);
        ImageSize small = new ImageSize(100, 100);
        ImageSize big = new ImageSize(200, 200);
        // The scale goes past 1 only with the last argument true.
        assertEquals(1f, BitmapSampler.calculateScale(small, big, ScaleType.FIT_INSIDE, false), 0f);
        assertEquals(2f, BitmapSampler.calculateScale(small, big, ScaleType.FIT_INSIDE, true), 0f);
    }

    @Test
    public void targetSidesNotGivenFallBackEachOnItsOwn() {
        // Each missing side (-1) takes the matching side of the second size on its own, and the
        // given 30 stays.
        ImageSize size = BitmapSampler.calculateTargetSize(new ImageSize(-1, 30),
                new ImageSize(800, 600));
        assertArrayEquals(new int[] {800, 30}, new int[] {size.getWidth(), size.getHeight()});
    }

    /** Copies 1000 bytes in chunks of 100, asking to stop once count reaches stopAt. */
    private static int copyStoppingAt(int stopAt, boolean[] finished) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        finished[0] = StreamUtils.copy(new ByteArrayInputStream(new byte[1000]), out,
                (progress, total) -> progress < stopAt, 100);
        return out.size();
    }

    @Test
    public void copyStopsOnRequestOnlyBelowThreeQuarters() throws IOException {
        boolean[] finished = new boolean[1];
        // Stopping at 0 ends before the first chunk, and at 500 of 1000 (50%) after five chunks.
        // At 800 (80%) the request is ignored and all 1000 bytes copy.
        assertEquals(0, copyStoppingAt(0, finished));
        assertFalse(finished[0]);
        assertEquals(500, copyStoppingAt(500, finished));
        assertFalse(finished[0]);
        assertEquals(1000, copyStoppingAt(800, finished));
        assertTrue(finished[0]);

        // A stream that reports nothing available is taken to hold 512000 bytes.
        List<Integer> totals = new ArrayList<>();
        InputStream unknown = new ByteArrayInputStream(new byte[10]) {
            @Override
            public synchronized int available() {
                return 0;
            }
        };
        StreamUtils.copy(unknown, new ByteArrayOutputStream(), (progress, total) -> totals.add(total), 4);
        assertEquals(Integer.valueOf(512000), totals.get(0));
    }

    @Test
    public void drainReadsToTheEndAndClosesEvenWhenReadingFails() {
        int[] closed = new int[1];
        ByteArrayInputStream data = new ByteArrayInputStream(new byte[100000]) {
            @Override
            public void close() {
                closed[0]++;
            }
        };
        // Neither drain nor closeQuietly declares IOException. The read failure below is absorbed
        // and the stream still closed.
        StreamUtils.drain(data);
        assertEquals(0, data.available());
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("broken");
            }

            @Override
            public void close() {
                closed[0]++;
            }
        };
        StreamUtils.drain(failing);
        // Each stream is closed once, the failing one included.
        assertEquals(2, closed[0]);

        // A null stream and a close that throws are both ignored.
        StreamUtils.closeQuietly(null);
        StreamUtils.closeQuietly((Closeable) () -> {
            throw new IOException("close failed");
        });
    }

    private static List<ShadowLog.LogItem> logs() {
        return ShadowLog.getLogsForTag(LibraryConfig.logTag);
    }

    @Test
    public void loggerFormatsOnlyWithArgumentsAndShowsDebugOnlyWhenEnabled() {
        Logger.debug("hidden");
        assertTrue(logs().isEmpty());
        Logger.setDebugEnabled(true);
        // Arguments are formatted in. A message without them is passed as is, so the lone % in
        // "100%" does not reach String.format.
        Logger.debug("shown %d", 1);
        Logger.warn("100%");
        Logger.logThrowable(new IOException("boom"));

        // The debug line, the warning and the error, in that order.
        assertEquals(3, logs().size());
        assertEquals(Log.DEBUG, logs().get(0).type);
        assertEquals("shown 1", logs().get(0).msg);
        assertEquals("100%", logs().get(1).msg);
        assertEquals(Log.ERROR, logs().get(2).type);
        // The error holds the message, a newline, then the stack trace.
        assertTrue(logs().get(2).msg.startsWith("boom\njava.io.IOException: boom"));
    }
}
