/*
 * Exercises the repository actions against a ProgramFixture. Each test sets up the fixture's
 * scripted name answers or its selection, then fires an action with a null event. It then checks
 * the rows the fixture's tree shows and the messages it collected. Copy and Paste are linked only
 * through ClipboardUtil text, so a test can edit that text between the two.
 */
package com.alvator.arch.repository

import java.awt.Desktop

import org.junit.Assert._
import org.junit.Test

import com.alvator.ProgramFixture
import com.alvator.repository.local.{LocalFileObject, LocalFileSystem}
import com.alvator.ui.ClipboardUtil

class RepositoryActionsTest {
  private val program = new ProgramFixture

  @Test def addsAFolderOnceItsNameIsNeitherEmptyNorTaken(): Unit = {
    // The answers are used in turn: the empty name gives "Enter a name.", "sales.csv" is rejected
    // because /data already holds it, and only "archive" creates a folder.
    program.answerNames("", "sales.csv", "archive")
    RepositoryActions.getAddFolder(program.file("/data")).actionPerformed(null)
    assertEquals(Seq("Enter a name.", "sales.csv is taken."), program.messages.toSeq)
    assertTrue(program.rows.contains("/data/archive"))
  }

  @Test def renamesAFolder(): Unit = {
    program.answerNames("atlas")
    // Renaming /maps to "atlas" carries its child along, so world.map is listed under /atlas and
    // the old path resolves to null.
    RepositoryActions.getRenameFolder(program.file("/maps")).actionPerformed(null)
    assertTrue(program.rows.contains("/atlas/world.map"))
    assertNull(program.file("/maps"))
  }

  @Test def pastesCopiedFilesIntoAFolderAndReportsThoseThatFail(): Unit = {
    program.select("/data/sales.csv", "/maps/world.map")
    RepositoryActions.getCopy.actionPerformed(null)
    RepositoryActions.getPaste(program.file("/reports")).actionPerformed(null)
    // containsSlice needs the three rows to be adjacent, so the pasted copies must sort around the
    // existing sales.docx.
    assertTrue(program.rows.containsSlice(Seq("/reports/sales.csv", "/reports/sales.docx", "/reports/world.map")))
    assertTrue(program.messages.isEmpty)

    // A second paste is expected to fail for both earlier entries, whose names now exist in
    // /reports, and for the appended clipboard line naming a path that does not exist.
    ClipboardUtil.setText(ClipboardUtil.getText + "\nrepository:/gone.csv")
    RepositoryActions.getPaste(program.file("/reports")).actionPerformed(null)
    assertEquals(Set("Can't paste /data/sales.csv", "Can't paste /maps/world.map", "Can't paste /gone.csv"),
      program.messages.toSet)
  }

  @Test def deletesOneSelectedFileWithoutAsking(): Unit = {
    program.select("/maps")
    // A single selected item is deleted with no confirmation, and deleting the folder /maps also
    // drops world.map from the rows.
    RepositoryActions.getDelete.actionPerformed(null)
    assertEquals(Seq("/data", "/data/sales.csv", "/reports", "/reports/sales.docx"), program.rows)
  }

  @Test def menusOfTheRootAFolderAndAFile(): Unit = {
    assertEquals(Seq("Add(Folder)", "Open External", "Copy", "Paste"), program.menu("/"))
    assertEquals(Seq("Open External", "Copy", "Delete"), program.menu("/data/sales.csv"))
    // The Open External entry is enabled only when the desktop can open files, so the expected
    // state is read from the running environment.
    val desktop = Desktop.isDesktopSupported && Desktop.getDesktop.isSupported(Desktop.Action.OPEN)
    assertEquals(desktop, program.explorer.getPopup(program.file("/data/sales.csv")).getComponent(0).isEnabled)

    // An anonymous subclass that reports canWrite as false makes /maps read-only, yet its expected
    // folder menu still lists Rename Folder and Delete.
    val readOnly = new LocalFileObject(program.repository.getRoot.getFileSystem.asInstanceOf[LocalFileSystem], "/maps") {
      override def canWrite: Boolean = false
    }
    assertEquals(Seq("[Add]", "Open External", "Copy", "Paste", "Rename Folder", "Delete"),
      ProgramFixture.entries(new PopupActions().getFolderPopupActions(program.explorer, readOnly)))
  }
}
