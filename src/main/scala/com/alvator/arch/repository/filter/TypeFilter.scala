/*
 * TreeNodeFilter tied to one FileType's extension.
 */
package com.alvator.arch.repository.filter

import com.alvator.arch.repository.FileType
import com.alvator.repository.TreeNodeFilter
import com.alvator.v2.repository.FileObject

/** Folders, and the files of fileType's extension. */
class TypeFilter(fileType: FileType) extends TreeNodeFilter {
  /**
   * Folders pass so files below them stay reachable; case is ignored, so "a.DOCX" passes for a
   * docx type.
   */
  def accept(fo: FileObject): Boolean = fo.isFolder || fo.getExtension.equalsIgnoreCase(fileType.getExtension)
}
