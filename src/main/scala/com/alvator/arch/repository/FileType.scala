package com.alvator.arch.repository

import java.awt.datatransfer.DataFlavor
import javax.swing.{Action, Icon}

import com.alvator.arch.IPanelView
import com.alvator.v2.repository.FileObject

/** A kind of repository file, known by its extension; file types sort by name. */
abstract class FileType(name: String, extension: String, icon: Icon, flavor: DataFlavor) extends Comparable[FileType] {
  def getName: String = name

  /** The extension, without the dot. */
  def getExtension: String = extension

  /** The action that adds a file of this type to folder, or null. */
  def getAddAction(folder: FileObject): Action

  /** The action a double-click runs, or null to ask for a view instead. */
  def getDefaultAction(fo: FileObject): Action = null

  def getPopupActions(fo: FileObject): Array[Action]

  def createView(fo: FileObject): IPanelView

  def getRenderableIcon: Icon = icon

  def compareTo(other: FileType): Int = name.compareTo(other.getName)
}
