package com.alvator.arch

import javax.swing.AbstractAction

import com.alvator.i18n.Bundle

/** An action named by Bundle.ARCH's text for key. */
abstract class ArchAction(key: String) extends AbstractAction(Bundle.ARCH.getString(key))
