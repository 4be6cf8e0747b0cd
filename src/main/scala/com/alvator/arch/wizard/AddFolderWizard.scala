/*
 * NameWizard that starts with an empty name and creates that name as a subfolder.
 */
package com.alvator.arch.wizard

import com.alvator.v2.repository.FileObject

/** Adds a folder to folder. */
class AddFolderWizard(folder: FileObject) extends NameWizard("Repository.AddFolder", folder, "") {
  protected def apply(name: String): Unit = folder.createFolder(name)
}
