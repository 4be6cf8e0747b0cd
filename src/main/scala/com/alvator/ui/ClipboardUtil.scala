package com.alvator.ui

import java.awt.Toolkit
import java.awt.datatransfer.{DataFlavor, StringSelection}

/** Text on the system clipboard. */
object ClipboardUtil {
  private def clipboard = Toolkit.getDefaultToolkit.getSystemClipboard

  def setText(text: String): Unit = clipboard.setContents(new StringSelection(text), null)

  /** The clipboard's text; empty when it holds none. */
  def getText: String =
    if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) clipboard.getData(DataFlavor.stringFlavor).toString
    else ""
}
