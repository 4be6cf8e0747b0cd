package com.alvator.arch

import com.alvator.arch.mime.IMIMEManager
import com.alvator.opc.doc.DOCXFileType

final case class MimeType(value: String)

object MimeTypes {
  val DOCX: MimeType = MimeType(DOCXFileType.MIME_TYPE)
  val PDF: MimeType = MimeType("application/pdf")
}

object MimeInfo {
  /** The file extension of the registered MIME entry for type. */
  def extension(mimeType: MimeType): String =
    Elixir.get(classOf[IMIMEManager]).getEntryForMIMEType(mimeType.value).extension
}
