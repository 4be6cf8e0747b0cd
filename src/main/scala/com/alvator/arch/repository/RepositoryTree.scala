/*
 * Shows a repository as a Swing tree and converts between the tree's selection and FileObject
 * values. The companion picks the node filter: AllowAllFilter when none is given, or a TypeFilter
 * for a FileType. The constructor calls updateRepository once, and callers may call it again to
 * rebuild the model; each rebuild disposes the previous model first. Calling dispose releases the
 * current model when the tree is no longer needed.
 */
package com.alvator.arch.repository

import javax.swing.{BorderFactory, JTree}
import javax.swing.tree.TreePath
import com.alvator.arch.repository.filter._
import com.alvator.repository.{TreeNodes, TreeNodeFilter}
import com.alvator.repository.tree.{ITreeModel, RepositoryTreeModel}
import com.alvator.ui.tree.TreeUtil
import com.alvator.v2.repository.{FileObject, Repository}

import scala.jdk.CollectionConverters._

object RepositoryTree {
  def apply(name: String, r: Repository): RepositoryTree =
    new RepositoryTree(name, r, AllowAllFilter)

  def apply(name: String, r: Repository, fileType: FileType): RepositoryTree =
    new RepositoryTree(name, r, new TypeFilter(fileType))

  def apply(name: String, r: Repository, filter: TreeNodeFilter): RepositoryTree =
    new RepositoryTree(name, r, filter)
}

class RepositoryTree(name: String, repository: Repository, filter: TreeNodeFilter) extends JTree {
  /**
   * Stays None only until the constructor's updateRepository call; from then on it holds the
   * installed model, which the next rebuild or dispose() tears down.
   */
  private var optTreeModel: Option[ITreeModel] = None
  private val repositoryPresentation: RepositoryPresentation =
    new RepositoryPresentation

  updateRepository()

  def updateRepository(): Unit = {
    // Dispose the outgoing model before replacing it, so a rebuild does not leave the old model
    // alive.
    optTreeModel.foreach(_.dispose())

    val treeModel = new RepositoryTreeModel(name, repository, repositoryPresentation)
    optTreeModel = Some(treeModel)
    // Each fresh model gets the filter again, because the discarded model carried the only copy of
    // that setting.
    treeModel.setFilter(filter)
    setModel(treeModel)
    // The renderer and the model share one presentation object.
    setCellRenderer(new RepositoryCellRenderer(repositoryPresentation))

    setRootVisible(false)
    setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4))
    TreeUtil.expandTree(this)
  }

  def getRepositoryRenderer: RepositoryCellRenderer =
    new RepositoryCellRenderer(repositoryPresentation)

  def setSelection(optFo: Option[FileObject]): Unit = {
    optFo match {
      case Some(fo) =>
        val node = TreeNodes.getFileObjectTreeNode(fo)
        // The FileObject is mapped to its node, and the current model resolves that node's path;
        // with no model, nothing is selected.
        val optTp = optTreeModel.map(_.getTreePath(node))
        optTp.foreach { (tp: TreePath) =>
          setSelectionPath(tp)
          scrollPathToVisible(tp)
        }
      case None =>
        clearSelection()
    }
  }

  def getSelection: Option[FileObject] =
    // Yields None when nothing is selected or when the last path component is not a file object.
    Option(getSelectionPath).flatMap(tp => TreeNodes.asFileObject(tp.getLastPathComponent))

  def setSelectionJ(fo: FileObject): Unit =
    setSelection(Option(fo))

  def getSelectionJ: FileObject =
    getSelection.orNull

  def getSelectionsJ: java.util.List[FileObject] =
    getSelections.asJava

  // getSelectionPaths returns null when nothing is selected
  def getSelections: List[FileObject] =
    Option(getSelectionPaths).map(_.toList).getOrElse(Nil)
      .flatMap(tp => TreeNodes.asFileObject(tp.getLastPathComponent))

  /**
   * Disposes the current model without building a new one.
   */
  def dispose(): Unit = optTreeModel.foreach(_.dispose())

  override def toString: String = s"RepositoryTree: $name"
}
