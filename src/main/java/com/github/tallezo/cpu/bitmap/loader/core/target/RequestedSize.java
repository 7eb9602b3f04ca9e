package com.github.tallezo.cpu.bitmap.loader.core.target;

/**
 * The size a caller asks for; a side of 0 or less means "not given".
 */
public class RequestedSize {

	private final int width;
	private final int height;

	public RequestedSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
