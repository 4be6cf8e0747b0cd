package com.alvator.repository

import com.alvator.v2.repository.FileObject

/** Chooses the FileObjects a repository tree shows. */
trait TreeNodeFilter {
  def accept(fo: FileObject): Boolean
}
