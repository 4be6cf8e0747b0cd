package com.alvator.arch.wizard

import com.alvator.v2.repository.FileObject

/** Renames a file or folder within its parent. */
class RenameFolderWizard(folder: FileObject, titleKey: String)
    extends NameWizard(titleKey, folder.getParent, folder.getName) {
  def this(folder: FileObject) = this(folder, "Repository.RenameFolder")

  protected def apply(name: String): Unit = folder.rename(name)
}
