/*
 * Holds process-wide logging settings: a flag, a numeric level starting at 4 and a tag. enable
 * sets the level to 3 and disable sets it to 7, along with the flag.
 */
package com.bykv.vk.openvk.util;

public class LogConfig {
	private static boolean enabled;
	private static int level = 4;
	private static String tag = "";

	public static void setTag(String newTag) {
		tag = newTag;
	}

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	public static void enable() {
		enabled = true;
		setLevel(3);
	}

	public static void disable() {
		enabled = false;
		setLevel(7);
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
