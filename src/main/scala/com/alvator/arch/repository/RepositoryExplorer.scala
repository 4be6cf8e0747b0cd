package com.alvator.arch.repository

import java.awt.BorderLayout
import java.awt.datatransfer.DataFlavor
import java.awt.event.{ActionEvent, MouseAdapter, MouseEvent}
import javax.swing._

import scala.collection.mutable
import scala.jdk.CollectionConverters._

import com.alvator.arch.Elixir
import com.alvator.i18n.Bundle
import com.alvator.repository.TreeNodes
import com.alvator.v2.repository.{FileObject, Repository}

object RepositoryExplorer {
  /** The DataFlavor of repository files in drag and drop. */
  val FILE_FLAVOR: DataFlavor = new DataFlavor("application/x-repository-file", null)
}

/**
 * The repository as a tree, with the popup menus of IRepositoryPopupActions. It is registered in
 * Elixir before its component is asked for, since the tree's presentation reads it from there.
 */
class RepositoryExplorer(repository: Repository) {
  private val fileTypes = mutable.LinkedHashMap.empty[String, FileType]

  lazy val tree: RepositoryTree = {
    val tree = RepositoryTree(Bundle.ARCH.getString("RepositoryExplorer.ELIXIR_REPOSITORY"), repository)
    repository.addListener(() => tree.updateRepository())
    ToolTipManager.sharedInstance.registerComponent(tree)
    tree.addMouseListener(new MouseAdapter {
      override def mousePressed(e: MouseEvent): Unit = showPopup(e)

      override def mouseReleased(e: MouseEvent): Unit = showPopup(e)

      override def mouseClicked(e: MouseEvent): Unit =
        if (e.getClickCount == 2 && SwingUtilities.isLeftMouseButton(e)) tree.getSelection.foreach(open)
    })
    tree
  }

  private lazy val component = {
    val toolBar = new JToolBar
    toolBar.setFloatable(false)
    toolBar.add(RepositoryActions.getRefreshRepository(repository))
    val panel = new JPanel(new BorderLayout)
    panel.add(toolBar, BorderLayout.NORTH)
    panel.add(new JScrollPane(tree), BorderLayout.CENTER)
    panel
  }

  def getComponent: JComponent = component

  def register(fileType: FileType): Unit = fileTypes(fileType.getExtension.toLowerCase) = fileType

  /** The registered type for the file's extension, else null. */
  def getFileTypeJ(fo: FileObject): FileType = fileTypes.get(fo.getExtension.toLowerCase).orNull

  def getFileTypesJ: java.util.Collection[FileType] = fileTypes.values.asJavaCollection

  def getSelectionJ: java.util.Set[FileObject] = new java.util.LinkedHashSet(tree.getSelectionsJ)

  /** The popup for fo: the root's, a folder's or a data file's. */
  def getPopup(fo: FileObject): JPopupMenu = {
    val actions = Elixir.get(classOf[IRepositoryPopupActions])
    if (fo.getParent == null) actions.getRootPopupActions(this, fo)
    else if (fo.isFolder) actions.getFolderPopupActions(this, fo)
    else actions.getDataPopupActions(this, fo)
  }

  /** Runs the file type's default action, or else asks it for a view. */
  def open(fo: FileObject): Unit = Option(getFileTypeJ(fo)).filter(_ => fo.isData).foreach { fileType =>
    val action = fileType.getDefaultAction(fo)
    if (action != null) action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "open"))
    else fileType.createView(fo)
  }

  private def showPopup(e: MouseEvent): Unit = if (e.isPopupTrigger) {
    // the node under the pointer is selected first; the root, which the tree hides, is outside all
    val path = tree.getPathForLocation(e.getX, e.getY)
    if (path == null) tree.clearSelection()
    else if (!tree.isPathSelected(path)) tree.setSelectionPath(path)
    val node = if (path == null) repository.getRoot else path.getLastPathComponent
    TreeNodes.asFileObject(node).foreach(getPopup(_).show(tree, e.getX, e.getY))
  }
}
