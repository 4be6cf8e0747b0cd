package com.alvator.v2.repository

import com.alvator.repository.local.LocalFileSystem

/** The repository over a file system: its files by repository path, and the listeners told of each change. */
class Repository(fileSystem: LocalFileSystem) {
  def getRoot: FileObject = fileSystem.root

  /** The FileObject at a repository path such as /reports/a.docx, or null where there is none. */
  def getFileJ(path: String): FileObject = fileSystem.getFile(path)

  def addListener(listener: () => Unit): Unit = fileSystem.listeners += listener

  /** Re-reads the repository: tells the listeners that it may have changed on disk. */
  def refresh(): Unit = fileSystem.changed()
}
