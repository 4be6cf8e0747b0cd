/*
 * Builds the program's services over one folder, registers each in Elixir under its type, and
 * returns the main window. The window is both the error handler and the host of wizards. Errors
 * are logged and shown in a modal message dialog. showWizard runs the wizard's finish on each OK
 * and reopens the same wizard until it succeeds or is cancelled.
 */
package com.alvator.arch

import java.io.File
import javax.swing.{JFrame, JOptionPane, SwingUtilities, WindowConstants}

import com.alvator.arch.mime.{IMIMEManager, MIMEEntry, MIMEManager}
import com.alvator.arch.repository._
import com.alvator.arch.wizard.Wizard
import com.alvator.data2.DataSourceManager
import com.alvator.i18n.Bundle
import com.alvator.map.MapFileType
import com.alvator.opc.doc.DOCXFileType
import com.alvator.repository.local.LocalFileSystem
import com.alvator.v2.repository.Repository

/** The main window, showing the repository explorer; it shows the program's messages and wizards. */
class ElixirFrame(explorer: RepositoryExplorer)
    extends JFrame(Bundle.ARCH.getString("RepositoryExplorer.ELIXIR_REPOSITORY")) with IErrorHandler {
  setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE)
  add(explorer.getComponent)
  setSize(400, 600)

  def error(msg: String): Unit = error(msg, null)

  def error(msg: String, t: Throwable): Unit = {
    ElixirFrame.log.error(msg, t)
    // The throwable is appended as "msg: t" only when it is non-null, so error(msg) shows the
    // message alone.
    JOptionPane.showMessageDialog(this, if (t == null) msg else s"$msg: $t", getTitle, JOptionPane.ERROR_MESSAGE)
  }

  /** Shows wizard modally; returns once it is finished or cancelled. */
  def showWizard(wizard: Wizard): Unit = {
    var open = true
    // A returned message goes through ElixirJ to the registered IErrorHandler, and the loop then
    // shows the same wizard again; Cancel or closing the dialog ends it without finishing.
    while (open && JOptionPane.showConfirmDialog(this, wizard, wizard.title, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
      wizard.finish() match {
        case Some(msg) => ElixirJ.userError(msg)
        case None => open = false
      }
  }
}

object ElixirFrame {
  private val log = ElxLoggerJ.getLogger(classOf[ElixirFrame])

  /** Starts the program on the folder given first, else the working directory. */
  def main(args: Array[String]): Unit =
    // The window is built and shown on the Swing event thread; with no argument the repository is
    // the working directory.
    SwingUtilities.invokeLater(() => start(new File(args.headOption.getOrElse("."))).setVisible(true))

  /** Creates the program's services over folder, registers them in Elixir and returns the main window. */
  def start(folder: File): ElixirFrame = {
    val repository = new Repository(new LocalFileSystem(folder))
    Elixir.register(classOf[Repository], repository)
    val explorer = new RepositoryExplorer(repository)
    Elixir.register(classOf[RepositoryExplorer], explorer)
    // File types are keyed by lower-cased extension, so a later type with the same extension
    // replaces an earlier one.
    explorer.register(new DOCXFileType)
    explorer.register(new MapFileType)
    // The folder entry's null extension means getEntryForFilename never matches it; lookups return
    // the first matching entry in this order.
    Elixir.register(classOf[IMIMEManager], new MIMEManager(
      MIMEEntry(MimeTypes.DOCX.value, "docx"),
      MIMEEntry("application/x-folder", null),
      MIMEEntry(MimeTypes.PDF.value, "pdf"),
      MIMEEntry("text/csv", "csv"),
      MIMEEntry("text/plain", "txt")))
    Elixir.register(classOf[IRepositoryActions], new RepositoryActions)
    Elixir.register(classOf[IRepositoryPopupActions], new PopupActions)
    Elixir.register(classOf[DataSourceManager], new DataSourceManager(repository))
    val frame = new ElixirFrame(explorer)
    // Registered as the IErrorHandler, so messages from ElixirJ.userError, including those of
    // showWizard, reach this frame's dialog.
    Elixir.register(classOf[IErrorHandler], frame)
    Elixir.register(classOf[ElixirFrame], frame)
    frame
  }
}
