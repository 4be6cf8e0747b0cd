/*
 * Reads a repository file whole as UTF-8 text; Using.resource closes the stream even when reading
 * fails.
 */
package com.alvator.repository

import java.nio.charset.StandardCharsets

import scala.util.Using

import com.alvator.v2.repository.FileObject

object FileUtil {
  /** The file's contents as UTF-8 text. */
  def getString(fo: FileObject): String =
    Using.resource(fo.getInputStream)(in => new String(in.readAllBytes, StandardCharsets.UTF_8))
}
