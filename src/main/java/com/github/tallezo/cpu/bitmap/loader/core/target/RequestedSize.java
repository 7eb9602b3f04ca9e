package com.github.tallezo.cpu.bitmap.loader.core.target;

/**
 * The size a caller asks for; a side of 0 or less means "not given".
 */
public interface RequestedSize {

	int getWidth();

	int getHeight();
}
