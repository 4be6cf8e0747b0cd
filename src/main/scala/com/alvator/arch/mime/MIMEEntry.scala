package com.alvator.arch.mime

/** A MIME type and the file extension it is known by; a folder's entry has none (null). */
final case class MIMEEntry(mimeType: String, extension: String)
