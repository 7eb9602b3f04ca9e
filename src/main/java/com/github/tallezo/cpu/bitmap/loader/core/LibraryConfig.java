package com.github.tallezo.cpu.bitmap.loader.core;

/**
 * Settings shared by the bitmap loader classes.
 */
public final class LibraryConfig {

	/**
	 * The tag of every log line the loader writes.
	 */
	public static volatile String logTag = "BitmapLoader";
}
