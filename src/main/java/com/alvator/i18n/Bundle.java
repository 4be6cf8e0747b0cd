/*
 * Loads one shared resource bundle when the class is first initialized.
 */
package com.alvator.i18n;

import java.util.ResourceBundle;

/**
 * The program's texts.
 */
public class Bundle {
	/**
	 * A missing bundle throws MissingResourceException, which makes class initialization fail.
	 */
	public static final ResourceBundle ARCH = ResourceBundle.getBundle("com.alvator.i18n.arch");
}
