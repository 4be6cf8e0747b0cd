package com.alvator.repository.tree

import javax.swing.event.TreeModelListener
import javax.swing.tree.TreePath

import scala.collection.mutable

import com.alvator.arch.repository.filter.AllowAllFilter
import com.alvator.repository.{TreeNodes, TreeNodeFilter}
import com.alvator.ui.IPresentation
import com.alvator.v2.repository.{FileObject, Repository}

/**
 * The repository's folders and files as read when first asked for, folders first, each group in
 * the order of the presentation's labels. A model shows one state of the repository; a change is
 * shown by a new model.
 */
class RepositoryTreeModel(name: String, repository: Repository, presentation: IPresentation) extends ITreeModel {
  private var filter: TreeNodeFilter = AllowAllFilter
  private val listeners = mutable.ArrayBuffer.empty[TreeModelListener]
  private val children = mutable.Map.empty[FileObject, IndexedSeq[FileObject]]

  def setFilter(filter: TreeNodeFilter): Unit = {
    this.filter = filter
    children.clear()
  }

  // the cache is asked first, so the tree's repeated calls read nothing from disk
  private def childrenOf(node: AnyRef): IndexedSeq[FileObject] = TreeNodes.asFileObject(node).fold(IndexedSeq.empty[FileObject]) {
    fo => children.getOrElseUpdate(fo, if (!fo.isFolder) IndexedSeq.empty else fo.getChildren.filter(filter.accept)
      .toIndexedSeq.sortBy(c => (!c.isFolder, presentation.getLabel(c).toLowerCase)))
  }

  def getRoot: AnyRef = repository.getRoot

  def getChild(parent: AnyRef, index: Int): AnyRef = childrenOf(parent)(index)

  def getChildCount(parent: AnyRef): Int = childrenOf(parent).size

  def isLeaf(node: AnyRef): Boolean = !TreeNodes.asFileObject(node).exists(_.isFolder)

  def valueForPathChanged(path: TreePath, newValue: AnyRef): Unit = ()

  def getIndexOfChild(parent: AnyRef, child: AnyRef): Int = childrenOf(parent).indexOf(child)

  def addTreeModelListener(l: TreeModelListener): Unit = listeners += l

  def removeTreeModelListener(l: TreeModelListener): Unit = listeners -= l

  def getTreePath(node: AnyRef): TreePath = TreeNodes.asFileObject(node) match {
    case Some(fo) if fo.getParent != null => getTreePath(fo.getParent).pathByAddingChild(fo)
    case _ => new TreePath(getRoot)
  }

  def dispose(): Unit = {
    children.clear()
    listeners.clear()
  }

  override def toString: String = name
}
