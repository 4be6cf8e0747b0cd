package com.alvator.i18n;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class I18NUtil {
	/**
	 * The bundle's text for key with {0}, {1}... filled from args.
	 */
	public static String getString(ResourceBundle bundle, String key, Object... args) {
		return MessageFormat.format(bundle.getString(key), args);
	}
}
