package com.alvator.opc.doc;

import com.alvator.icons.FileIcons;

import javax.swing.Icon;

/**
 * Icons of the DOCX file type; a blank placeholder, as there is no art.
 */
public class Icons {
	public static final Icon DOCX = FileIcons.blank();
}
