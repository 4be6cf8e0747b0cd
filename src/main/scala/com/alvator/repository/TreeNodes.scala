/*
 * Turns tree nodes back into FileObjects or FilePaths, giving None or null for nodes of any other
 * type.
 */
package com.alvator.repository

import com.alvator.v2.repository.{FileObject, FilePath}

/** The repository tree's nodes are the FileObjects themselves. */
object TreeNodes {
  def getFileObjectTreeNode(fo: FileObject): AnyRef = fo

  def asFileObject(node: Any): Option[FileObject] = node match {
    case fo: FileObject => Some(fo)
    case _ => None
  }

  def asFilePathJ(node: Any): FilePath = node match {
    case fp: FilePath => fp
    case _ => null
  }
}
