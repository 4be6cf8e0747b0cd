/*
 * Tree filter accepting every FileObject; RepositoryTreeModel starts with it.
 */
package com.alvator.arch.repository.filter

import com.alvator.repository.TreeNodeFilter
import com.alvator.v2.repository.FileObject

object AllowAllFilter extends TreeNodeFilter {
  def accept(fo: FileObject): Boolean = true
}
