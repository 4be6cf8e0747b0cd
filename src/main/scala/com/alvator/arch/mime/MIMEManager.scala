/*
 * Looks entries up by extension ignoring case, or by exact MIME type; the first match wins, and
 * null when none matches.
 */
package com.alvator.arch.mime

/** The MIME entries the program knows. */
class MIMEManager(entries: MIMEEntry*) extends IMIMEManager {
  def getEntryForFilename(extension: String): MIMEEntry =
    entries.find(e => e.extension != null && e.extension.equalsIgnoreCase(extension)).orNull

  def getEntryForMIMEType(mimeType: String): MIMEEntry = entries.find(_.mimeType == mimeType).orNull
}
