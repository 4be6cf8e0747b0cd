package com.alvator.v2.repository

import java.io.{IOException, InputStream}

/** A file or folder of a repository, named by its repository path ("/" for the root); equal by path. */
abstract class FileObject extends FilePath {
  /** The full path string, such as the file's place on disk. */
  def getPathString: String

  /** The folder holding this one; null above the root. */
  def getParent: FileObject

  def getFileSystem: AnyRef

  def canWrite: Boolean

  def isData: Boolean

  def isFolder: Boolean

  def getInputStream: InputStream

  /** A folder is deleted with its contents. */
  @throws[IOException]
  def delete(): Unit

  def getChildren: Seq[FileObject]

  @throws[IOException]
  def createFolder(name: String): FileObject

  @throws[IOException]
  def rename(name: String): Unit

  /** Copies this file, or this folder with its contents, into folder. */
  @throws[IOException]
  def copyTo(folder: FileObject): Unit

  def getChild(name: String): FileObject = getChildren.find(_.getName == name).orNull

  def getName: String = getPath.substring(getPath.lastIndexOf('/') + 1)

  /** The extension without the dot; empty when the name has none. */
  def getExtension: String = {
    val name = getName
    val dot = name.lastIndexOf('.')
    if (dot < 0) "" else name.substring(dot + 1)
  }

  override def equals(other: Any): Boolean = other match {
    case fo: FileObject => fo.getPath == getPath
    case _ => false
  }

  override def hashCode: Int = getPath.hashCode

  override def toString: String = getPath
}
