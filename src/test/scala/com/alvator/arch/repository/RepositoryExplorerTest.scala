/*
 * Checks how the explorer's tree presents the fixture folder: the order of its rows, the label the
 * cell renderer builds, and selection set and read back. It also covers a tree limited to one file
 * type, and when repository changes reach the rows.
 */
package com.alvator.arch.repository

import java.io.File
import javax.swing.JLabel

import org.junit.Assert._
import org.junit.Test

import com.alvator.ProgramFixture
import com.alvator.icons.{FileIcons, StandardIcons}
import com.alvator.opc.doc.{DOCXFileType, Icons}

class RepositoryExplorerTest {
  private val program = new ProgramFixture
  private val tree = program.explorer.tree

  @Test def showsTheFolderExpandedWithNamesIconsAndTooltips(): Unit = {
    assertEquals(Seq("/data", "/data/sales.csv", "/maps", "/maps/world.map", "/reports", "/reports/sales.docx"), program.rows)
    // Renders a row as an unselected, unfocused leaf through the tree's own renderer, and casts
    // the result to the JLabel that the assertions inspect.
    def shown(row: Int) = tree.getCellRenderer.getTreeCellRendererComponent(tree, tree.getPathForRow(row)
      .getLastPathComponent, false, false, true, row, false).asInstanceOf[JLabel]
    assertEquals("sales.docx", shown(5).getText)
    assertSame(Icons.DOCX, shown(5).getIcon)
    assertSame(StandardIcons.FOLDER, shown(0).getIcon)
    assertSame(FileIcons.getIcon("csv"), shown(1).getIcon)
    // The tooltip is the absolute path on disk under the fixture folder, not the repository path
    // shown as the row.
    assertEquals(new File(program.folder, "reports/sales.docx").getAbsolutePath, shown(5).getToolTipText)
  }

  @Test def selectionIsReadBackAsSet(): Unit = {
    tree.setSelectionJ(program.file("/maps/world.map"))
    assertEquals(java.util.Set.of(program.file("/maps/world.map")), program.explorer.getSelectionJ)
    // Clearing with None must leave an empty set, not null.
    tree.setSelection(None)
    assertTrue(program.explorer.getSelectionJ.isEmpty)
  }

  @Test def typeTreeShowsFoldersAndFilesOfTheType(): Unit = {
    // With a DOCX file type every folder stays, even those holding no docx, while files of other
    // types are left out.
    val docxTree = RepositoryTree("docx", program.repository, new DOCXFileType)
    assertEquals(Seq("/data", "/maps", "/reports", "/reports/sales.docx"),
      (0 until docxTree.getRowCount).map(docxTree.getPathForRow(_).getLastPathComponent.toString))
  }

  @Test def changesThroughTheRepositoryAndRefreshShowInTheTree(): Unit = {
    program.file("/maps").createFolder("new")
    assertTrue(program.rows.contains("/maps/new"))
    // A file deleted straight on disk stays in the rows until the refresh action runs. A folder
    // created through the repository shows at once.
    new File(program.folder, "data/sales.csv").delete()
    assertTrue(program.rows.contains("/data/sales.csv"))
    RepositoryActions.getRefreshRepository(program.repository).actionPerformed(null)
    assertFalse(program.rows.contains("/data/sales.csv"))
  }
}
