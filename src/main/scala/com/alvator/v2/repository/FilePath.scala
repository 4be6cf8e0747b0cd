package com.alvator.v2.repository

/** A path in a repository, such as /reports/a.docx. */
trait FilePath {
  def getPath: String
}
