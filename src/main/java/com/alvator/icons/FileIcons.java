package com.alvator.icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons for repository files. There is no art for them: each is a blank placeholder.
 */
public class FileIcons {
	public static final Icon MAP_FILE = blank();
	public static final Icon UNKNOWN_FILE = blank();

	/**
	 * The icon for files of an extension. Without art, every extension shows the unknown-file icon.
	 */
	public static Icon getIcon(String extension) {
		return UNKNOWN_FILE;
	}

	/** A blank 16x16 placeholder icon. */
	public static Icon blank() {
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
