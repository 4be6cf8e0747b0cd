package com.alvator.repository.tree

import javax.swing.tree.{TreeModel, TreePath}

import com.alvator.repository.TreeNodeFilter

trait ITreeModel extends TreeModel {
  def setFilter(filter: TreeNodeFilter): Unit

  def getTreePath(node: AnyRef): TreePath

  /** Lets go of what the model holds; a disposed model is not used again. */
  def dispose(): Unit
}
