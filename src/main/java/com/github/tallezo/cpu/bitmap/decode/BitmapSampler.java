/*
 * Works out how far a bitmap should be reduced for a target size. calculateSampleSize picks an
 * integer subsampling factor for a scale mode, calculateScale picks the remaining float scale, and
 * calculateTargetSize fills in missing requested dimensions from a default. Every sample size is
 * also bounded by maxSize, the largest square texture the GL driver reports, which is read once
 * when the class loads. With isUseBilinear, sample sizes grow by doubling; otherwise they can be
 * any integer.
 */
package com.github.tallezo.cpu.bitmap.decode;

import android.opengl.GLES10;

import com.github.tallezo.cpu.bitmap.loader.core.size.ImageSize;
import com.github.tallezo.cpu.bitmap.loader.core.size.ScaleType;
import com.github.tallezo.cpu.bitmap.loader.core.target.RequestedSize;

public final class BitmapSampler {

	private static ImageSize maxSize;

	static {
		int[] maxTextureSize = new int[1];
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
		// Raises the reported limit to at least 2048, so maxSize is never smaller than 2048x2048
		// whatever the query returns.
		maxTextureSize[0] = Math.max(maxTextureSize[0],  2048);
		maxSize = new ImageSize(maxTextureSize[0], maxTextureSize[0]);
	}

	public static int calculateSampleSize(ImageSize imageSize, ImageSize targetSize, ScaleType scaleType, boolean isUseBilinear) {
		int sampleSize = 1;
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		switch (scaleType) {
			case FIT_INSIDE:
				if (isUseBilinear) {
					int halfWidth = width / 2;
					int halfHeight = height / 2;
					// For a 4000x3000 image and a 500x500 target, the halves are 2000x1500; the
					// loop goes 1, 2, 4 and stops when 2000/4 = 500 no longer exceeds 500.
					while ((halfWidth / sampleSize) > targetWidth || (halfHeight / sampleSize) > targetHeight) {
						sampleSize *= 2;
					}
				} else {
					// Uses the larger integer ratio, e.g. max(4000/500, 3000/500) = 8. Target
					// dimensions must be nonzero, or the integer division throws
					// ArithmeticException.
					sampleSize = Math.max(width / targetWidth, height / targetHeight);
				}
				break;
			case CROP:
				if (isUseBilinear) {
					int halfWidth = width / 2;
					int halfHeight = height / 2;
					// Crop only needs one side to cover the target, so doubling continues only
					// while both halves exceed it.
					while ((halfWidth / sampleSize) > targetWidth && (halfHeight / sampleSize) > targetHeight) {
						sampleSize *= 2;
					}
				} else {
					// Uses the smaller ratio, e.g. min(8, 6) = 6 for the same sizes.
					sampleSize = Math.min(width / targetWidth, height / targetHeight);
				}
				break;
			default:
				break;
		}
		// A target larger than the image makes the ratio 0, so it is raised to 1.
		if (sampleSize < 1) {
			sampleSize = 1;
		}

		return findSampleSize(width, height, sampleSize, isUseBilinear);
	}

	public static int getSampleSizeForMaxTexture(ImageSize imageSize) {
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();
		final int maxWidth = maxSize.getWidth();
		final int maxHeight = maxSize.getHeight();

		// Ceiling division: a 5000x3000 image with a 4096 limit gives ceil(1.22) = 2 and
		// ceil(0.73) = 1, so the result is 2.
		final int widthSampleSize = (int) Math.ceil((float) width / maxWidth);
		final int heightSampleSize = (int) Math.ceil((float) height / maxHeight);
		return Math.max(widthSampleSize, heightSampleSize);
	}

	public static ImageSize calculateTargetSize(RequestedSize requestedSize,
			ImageSize defaultSize) {
		int width = requestedSize.getWidth();
		int height = requestedSize.getHeight();

		if (width <= 0) {
			width = defaultSize.getWidth();
		}

		if (height <= 0) {
			height = defaultSize.getHeight();
		}

		return new ImageSize(width, height);
	}

	public static float calculateScale(ImageSize imageSize, ImageSize targetSize,
			ScaleType scaleType, boolean isUseBilinear) {
		final int width = imageSize.getWidth();
		final int height = imageSize.getHeight();
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final float widthScale = (float) width / targetWidth;
		final float heightScale = (float) height / targetHeight;

		int scaledWidth;
		int scaledHeight;
		// Fit-inside matches the side with the larger ratio and crop matches the side with the
		// smaller one; the other side keeps the aspect ratio. For example, 1000x500 into 200x200
		// with FIT_INSIDE gives widthScale 5 and heightScale 2.5, so the result is 200x100.
		if ((scaleType == ScaleType.FIT_INSIDE && widthScale >= heightScale) ||
				scaleType == ScaleType.CROP && widthScale < heightScale) {
			scaledWidth = targetWidth;
			scaledHeight = (int) (height / widthScale);
		} else {
			scaledWidth = (int) (width / heightScale);
			scaledHeight = targetHeight;
		}

		// Without bilinear, only a reduction is returned (0.2 in the example above), and 1 is
		// returned if either side would not shrink. With bilinear, any change to both sides is
		// returned, including enlargement.
		if ((!isUseBilinear && scaledWidth < width && scaledHeight < height) ||
				(isUseBilinear && scaledWidth != width && scaledHeight != height)) {
			return (float) scaledWidth / width;
		} else {
			return 1;
		}
	}

	/**
	 * Increases the sample size until the scaled dimensions fit within the maximum texture size.
	 * With bilinear sampling the size is doubled each step, otherwise it grows by one.
	 */
	private static int findSampleSize(int outW, int outH, int sampleSize, boolean isUseBilinear) {
		final int maxW = maxSize.getWidth();
		final int maxH = maxSize.getHeight();

		// With a 2048 limit and a 5000-pixel side starting at 1, bilinear goes 1, 2, 4 (1250
		// fits), while stepping by one stops at 3 (1666 fits).
		while (true) {
			int scaledW = outW / sampleSize;
			int scaledH = outH / sampleSize;

			if (scaledW > maxW || scaledH > maxH) {
				if (isUseBilinear) {
					sampleSize *= 2;
				} else {
					sampleSize++;
				}
			} else {
				break;
			}
		}

		return sampleSize;
	}
}
