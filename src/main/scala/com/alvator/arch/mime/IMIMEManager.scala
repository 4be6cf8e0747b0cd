package com.alvator.arch.mime

trait IMIMEManager {
  /** The entry for a file extension (without the dot), or null. */
  def getEntryForFilename(extension: String): MIMEEntry

  /** The entry for a MIME type, or null. */
  def getEntryForMIMEType(mimeType: String): MIMEEntry
}
