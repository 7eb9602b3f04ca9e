package com.gartatro;

/**
 * The decoder of the strings that ApiClient hides (its request parameter names and paths). Those
 * strings stay hidden: this class decodes nothing and answers null for every one of them.
 */
public class StringCipher {

	public String decrypt(String text, String key, String iv) {
		return null;
	}
}
