/*
 * Tree cell renderer that takes its label, icon and tooltip from a RepositoryPresentation.
 */
package com.alvator.arch.repository

import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultTreeCellRenderer

/** Renders repository nodes with RepositoryPresentation's label, icon and tooltip. */
class RepositoryCellRenderer(presentation: RepositoryPresentation) extends DefaultTreeCellRenderer {
  override def getTreeCellRendererComponent(tree: JTree, value: Any, selected: Boolean, expanded: Boolean,
      leaf: Boolean, row: Int, hasFocus: Boolean): Component = {
    // The default call must come first: it applies the selection and focus colours and sets text
    // from value, which the next three lines replace; the one component serves every row.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
    setText(presentation.getLabel(value))
    setIcon(presentation.getIcon(value))
    setToolTipText(presentation.getTip(value))
    this
  }
}
