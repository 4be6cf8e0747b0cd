package com.alvator.ui.tree

import javax.swing.JTree

object TreeUtil {
  /** Expands every row, including the rows that expanding reveals. */
  def expandTree(tree: JTree): Unit = {
    var row = 0
    while (row < tree.getRowCount) {
      tree.expandRow(row)
      row += 1
    }
  }
}
