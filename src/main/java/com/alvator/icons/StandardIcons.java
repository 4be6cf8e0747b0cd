package com.alvator.icons;

import javax.swing.Icon;

/**
 * Standard icons; a blank placeholder, as there is no art.
 */
public class StandardIcons {
	public static final Icon FOLDER = FileIcons.blank();
}
