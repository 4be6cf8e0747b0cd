/*
 * Roots a repository at one disk folder and keeps the callbacks changed() runs.
 */
package com.alvator.repository.local

import java.io.File

import scala.collection.mutable.ArrayBuffer

/** A folder on disk as a repository's file system. */
class LocalFileSystem(val folder: File) {
  val root: LocalFileObject = new LocalFileObject(this, "/")
  val listeners: ArrayBuffer[() => Unit] = ArrayBuffer.empty

  def getFile(path: String): LocalFileObject = {
    // A leading slash is added, so "a.docx" and "/a.docx" name one file; a missing file gives
    // null.
    val fo = new LocalFileObject(this, if (path.startsWith("/")) path else "/" + path)
    if (fo.getLocalFile.exists) fo else null
  }

  def changed(): Unit = listeners.foreach(_.apply())
}
