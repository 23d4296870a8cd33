/*
 * Holds two constant arrays of attribute resource IDs.
 */
package app.core;

public final class ResourceIds {
	public static final int[] styleableAttrs = new int[]{16842931, 2130968977, 2130968978, 2130968979, 2130969023, 2130969032, 2130969033};
	public static final int[] sharedAttrs = new int[]{2130968972, 2130969221};
}
