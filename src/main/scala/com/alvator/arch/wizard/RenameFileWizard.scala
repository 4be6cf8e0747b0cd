/*
 * Renames a file with the file title; otherwise the folder rename wizard.
 */
package com.alvator.arch.wizard

import com.alvator.v2.repository.FileObject

class RenameFileWizard(file: FileObject) extends RenameFolderWizard(file, "Repository.RenameFile")
