package com.alvator.arch.wizard

import java.awt.GridLayout
import javax.swing.JPanel

/**
 * A wizard page, shown by ElixirFrame.showWizard until it is finished or cancelled. finish does
 * the wizard's work; a message it returns is shown to the user and the wizard stays open.
 */
abstract class Wizard(val title: String) extends JPanel(new GridLayout(0, 2, 4, 4)) {
  private var finished = false

  def isFinished: Boolean = finished

  /** The wizard's work: None when done, else the message telling why it can't be done. */
  protected def perform(): Option[String]

  def finish(): Option[String] = {
    val error = perform()
    finished = error.isEmpty
    error
  }
}
