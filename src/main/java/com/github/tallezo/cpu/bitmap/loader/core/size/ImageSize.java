package com.github.tallezo.cpu.bitmap.loader.core.size;

import com.github.tallezo.cpu.bitmap.loader.core.target.RequestedSize;

/**
 * Width and height of an image, in pixels.
 */
public class ImageSize implements RequestedSize {

	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}
}
