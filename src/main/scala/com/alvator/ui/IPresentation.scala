package com.alvator.ui

import javax.swing.Icon

/** How objects are shown: a label and an icon, null for objects it does not know. */
trait IPresentation {
  def getLabel(obj: Any): String

  def getIcon(obj: Any): Icon
}
