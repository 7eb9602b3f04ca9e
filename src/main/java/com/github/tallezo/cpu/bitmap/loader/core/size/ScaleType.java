package com.github.tallezo.cpu.bitmap.loader.core.size;

/**
 * How an image is fitted to a target size: wholly inside it, or covering it and cropped.
 */
public enum ScaleType {
	FIT_INSIDE, CROP
}
