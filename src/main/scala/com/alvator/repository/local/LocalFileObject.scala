/*
 * A repository file or folder backed by a java.io.File under the file system's folder, addressed
 * by a slash path starting at "/". delete, createFolder, rename and copyTo each call
 * fileSystem.changed() after the disk work, notifying the repository's listeners; a failing disk
 * call throws before that.
 */
package com.alvator.repository.local

import java.io.{File, FileInputStream, InputStream, IOException}
import java.nio.file.{Files, Path}

import scala.jdk.CollectionConverters._
import scala.util.Using

import com.alvator.v2.repository.FileObject

class LocalFileObject(fileSystem: LocalFileSystem, path: String) extends FileObject {
  private val file = new File(fileSystem.folder, path)

  def getLocalFile: File = file

  def getPath: String = path

  def getPathString: String = file.getAbsolutePath

  def getParent: FileObject =
    // "/reports/a.docx" gives "/reports"; "/reports" gives "", padded to "/".
    if (path == "/") null else new LocalFileObject(fileSystem, path.substring(0, path.lastIndexOf('/')).padTo(1, '/'))

  def getFileSystem: AnyRef = fileSystem

  def canWrite: Boolean = file.canWrite

  def isData: Boolean = file.isFile

  def isFolder: Boolean = file.isDirectory

  def getInputStream: InputStream = new FileInputStream(file)

  def delete(): Unit = {
    // walk lists folders before their contents; reversing deletes contents first, since
    // Files.delete fails on a non-empty folder.
    walk(file.toPath).reverse.foreach(Files.delete)
    fileSystem.changed()
  }

  def getChildren: Seq[FileObject] =
    // file.list is null for a plain file or an unreadable one, giving no children.
    Option(file.list).fold(Seq.empty[FileObject])(_.toSeq.map(child))

  def createFolder(name: String): FileObject = {
    val folder = child(name)
    Files.createDirectory(folder.getLocalFile.toPath)
    fileSystem.changed()
    folder
  }

  def rename(name: String): Unit = {
    Files.move(file.toPath, file.toPath.resolveSibling(name))
    fileSystem.changed()
  }

  def copyTo(folder: FileObject): Unit = {
    val target = folder.asInstanceOf[LocalFileObject].getLocalFile.toPath.resolve(file.getName)
    // the whole tree is listed before copying, so a folder copied into itself is copied once
    for (source <- walk(file.toPath))
      // Paths are taken relative to this file: copying /a/b into /x sends /a/b/c.txt to
      // /x/b/c.txt, while a plain file resolves to target itself.
      Files.copy(source, target.resolve(file.toPath.relativize(source)))
    fileSystem.changed()
  }

  /**
   * stripSuffix keeps the root's children as "/a", not "//a".
   */
  private def child(name: String) = new LocalFileObject(fileSystem, path.stripSuffix("/") + "/" + name)

  @throws[IOException]
  private def walk(start: Path): List[Path] = Using.resource(Files.walk(start))(_.iterator.asScala.toList)
}
