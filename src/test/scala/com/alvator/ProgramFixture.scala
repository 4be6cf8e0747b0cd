package com.alvator

import java.io.{ByteArrayOutputStream, File}
import java.nio.charset.StandardCharsets.UTF_8
import java.nio.file.Files
import java.util.zip.{ZipEntry, ZipOutputStream}
import javax.swing.{JMenu, JMenuItem, JPopupMenu}

import scala.collection.mutable.ArrayBuffer

import com.alvator.arch.{Elixir, ElixirFrame, IErrorHandler}
import com.alvator.arch.repository.RepositoryExplorer
import com.alvator.arch.wizard.{NameWizard, Wizard}
import com.alvator.repository.tree.ITreeModel
import com.alvator.v2.repository.{FileObject, Repository}

/**
 * The program started by ElixirFrame.start on a folder made for a test. The messages it shows are
 * kept in messages, and the wizards it shows are handed to answer instead of a modal dialog.
 */
class ProgramFixture {
  val folder: File = Files.createTempDirectory("repository").toFile
  write("data/sales.csv", "Region,Amount\nNorth,10\nSouth,20\nNorth,30\n".getBytes(UTF_8))
  write("maps/world.map", Array[Byte](1))
  write("reports/sales.docx", ProgramFixture.docx(
    "<w:p><w:r><w:t>${Title}</w:t></w:r></w:p><w:tbl><w:tr><w:tc><w:t>${sales.Region}</w:t></w:tc>" +
      "<w:tc><w:t>${sales.Amount}</w:t></w:tc></w:tr></w:tbl>",
    "Title" -> "Sales in ${Region}", "sales" -> "/data/sales.csv"))

  ElixirFrame.start(folder)
  val explorer: RepositoryExplorer = Elixir.get(classOf[RepositoryExplorer])
  val repository: Repository = Elixir.get(classOf[Repository])
  val messages: ArrayBuffer[String] = ArrayBuffer.empty
  var answer: Wizard => Unit = _ => ()
  Elixir.register(classOf[IErrorHandler], new IErrorHandler {
    def error(msg: String): Unit = messages += msg

    def error(msg: String, t: Throwable): Unit = messages += msg
  })
  Elixir.register(classOf[ElixirFrame], new ElixirFrame(explorer) {
    override def showWizard(wizard: Wizard): Unit = answer(wizard)
  })

  /** Answers the name wizards with each name in turn until one is accepted, as a user pressing OK would. */
  def answerNames(names: String*): Unit = answer = {
    case wizard: NameWizard =>
      for (name <- names if !wizard.isFinished) {
        wizard.nameField.setText(name)
        wizard.finish().foreach(messages += _)
      }
  }

  def write(path: String, bytes: Array[Byte]): Unit = {
    val file = new File(folder, path)
    file.getParentFile.mkdirs()
    Files.write(file.toPath, bytes)
  }

  def file(path: String): FileObject = repository.getFileJ(path)

  /** The repository paths of the explorer tree's rows, top to bottom. */
  def rows: Seq[String] =
    (0 until explorer.tree.getRowCount).map(explorer.tree.getPathForRow(_).getLastPathComponent.toString)

  /** The entries of the explorer's popup for the file at path. */
  def menu(path: String): Seq[String] = ProgramFixture.entries(explorer.getPopup(file(path)))

  def select(paths: String*): Unit = explorer.tree.setSelectionPaths(
    paths.map(p => explorer.tree.getModel.asInstanceOf[ITreeModel].getTreePath(file(p))).toArray)
}

object ProgramFixture {
  /** The menu's entries; a submenu's as name(entries), a disabled one's name in brackets. */
  def entries(menu: JPopupMenu): Seq[String] = menu.getSubElements.toSeq.map(_.getComponent).map {
    case m: JMenu if !m.isEnabled => s"[${m.getText}]"
    case m: JMenu => m.getMenuComponents.map(_.asInstanceOf[JMenuItem].getText).mkString(m.getText + "(", ",", ")")
    case item: JMenuItem => item.getText
  }

  /** A DOCX template: body is word/document.xml's body, properties its custom document properties. */
  def docx(body: String, properties: (String, String)*): Array[Byte] = {
    val bytes = new ByteArrayOutputStream
    val zip = new ZipOutputStream(bytes)
    def entry(name: String, text: String): Unit = {
      zip.putNextEntry(new ZipEntry(name))
      zip.write(text.getBytes(UTF_8))
    }
    entry("word/document.xml", "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">" +
      s"<w:body>$body</w:body></w:document>")
    entry("docProps/custom.xml", "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties\">" +
      properties.map { case (name, value) => s"""<property name="$name"><lpwstr>$value</lpwstr></property>""" }.mkString +
      "</Properties>")
    zip.close()
    bytes.toByteArray
  }
}
