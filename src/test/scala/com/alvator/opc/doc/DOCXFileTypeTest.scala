/*
 * Tests DOCX support end to end. A scripted parameter wizard answers the parameters a template
 * asks for, and the processor renders the template with them. It then checks the order in which
 * ArgumentMap collects placeholder names, and the popup menus with and without a registered MIME
 * manager. It also covers renaming, the handling of map files, and reading through the local
 * resource loader.
 */
package com.alvator.opc.doc

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets.UTF_8
import java.util.zip.ZipInputStream
import javax.swing.{JLabel, JTextField}

import scala.jdk.CollectionConverters._

import org.junit.Assert._
import org.junit.Test

import com.alvator.ProgramFixture
import com.alvator.arch.Elixir
import com.alvator.arch.mime.{IMIMEManager, MIMEManager}
import com.alvator.data2.ArgumentMap
import com.alvator.ensemble.wizard.ParameterUI
import com.alvator.opc.docprocessor.{DocRenderContext, LocalResourceLoader, Processor}

class DOCXFileTypeTest {
  private val program = new ProgramFixture
  /**
   * The type comes from the explorer for the sample docx, and the cast throws if any other type is
   * returned.
   */
  private val docxType = program.explorer.getFileTypeJ(program.file("/reports/sales.docx")).asInstanceOf[DOCXFileType]

  private def processor(path: String) = new Processor(program.file(path).getInputStream.readAllBytes, new LocalResourceLoader)

  /** The document.xml of p rendered with params. */
  private def render(p: Processor, params: java.util.Map[String, String]): String = {
    val out = new ByteArrayOutputStream
    p.render(new DocRenderContext, params, out)
    val zip = new ZipInputStream(new java.io.ByteArrayInputStream(out.toByteArray))
    // find moves the zip stream to the word/document.xml entry, so the readAllBytes below reads
    // only that entry. If the entry is absent, getNextEntry yields null and calling getName on it
    // throws.
    Iterator.continually(zip.getNextEntry).find(_.getName == "word/document.xml")
    new String(zip.readAllBytes, UTF_8)
  }

  /** Answers the parameter wizard with values, or cancels it when there are none. */
  private def answer(values: (String, String)*): Unit = program.answer = { case ui: ParameterUI =>
    // The wizard's components are taken as label and field pairs, and a field is filled when its
    // label text is a key in values. Any other pairing fails the match and throws.
    ui.getComponents.grouped(2).foreach { case Array(label: JLabel, field: JTextField) =>
      values.toMap.get(label.getText).foreach(field.setText)
    }
    // With no values finish is never called, which the tests expect to make buildDynamicParameters
    // return null.
    if (values.nonEmpty) ui.finish()
  }

  @Test def rendersTheTemplateForTheAskedParameters(): Unit = {
    answer("Region" -> "North")
    val p = processor("/reports/sales.docx")
    val params = docxType.buildDynamicParameters(p)
    assertEquals(Map("Region" -> "North"), params.asScala)
    val document = render(p, params)
    assertTrue(document, document.contains("<w:t>Sales in North</w:t>"))
    // Drops the first text run, which is the heading checked above, and expects the remaining runs
    // in this order.
    assertEquals(Seq("North", "10", "North", "30"), "<w:t>([^<]*)</w:t>".r.findAllMatchIn(document).map(_.group(1)).toSeq.tail)
  }

  @Test def cancellingThePromptRendersNothingAndNoParametersAskNothing(): Unit = {
    answer()
    // A cancelled prompt gives null, while a template with no placeholders gives an empty map
    // further down.
    assertNull(docxType.buildDynamicParameters(processor("/reports/sales.docx")))
    // From here any call to the wizard fails the test, which proves that a template without
    // placeholders prompts for nothing.
    program.answer = _ => fail("asked for parameters")
    program.write("plain.docx", ProgramFixture.docx("<w:t>${Note}, ${Missing}</w:t>", "Note" -> "a &lt; b &amp; c"))
    val plain = processor("/plain.docx")
    val params = docxType.buildDynamicParameters(plain)
    assertTrue(params.isEmpty)
    // The Note value comes out unchanged in the output, and ${Missing}, having no value, renders
    // as nothing.
    assertTrue(render(plain, params).contains("<w:t>a &lt; b &amp; c, </w:t>"))
  }

  @Test def parametersAreCollectedOnceInFirstSeenOrder(): Unit = {
    val arguments = new ArgumentMap
    arguments.extractParameters("${B} and ${A}")
    // A has been seen already, so it is not added again, and the dotted ${sales.Region} is not
    // collected as a parameter, which leaves the order B, A, C.
    arguments.extractParameters("${A}, ${sales.Region} and ${C}")
    assertEquals(Seq("B", "A", "C"), arguments.getParameters.asScala.map(_.getName))
  }

  @Test def popupOffersOpenRenderAndRenameOnlyWithTheDocxEntry(): Unit = {
    assertEquals(Seq("Open External", "Render Report", "Rename", "Copy", "Delete"), program.menu("/reports/sales.docx"))
    // Registering a MIMEManager through Elixir cuts the docx menu down to Copy and Delete.
    Elixir.register(classOf[IMIMEManager], new MIMEManager())
    assertEquals(Seq("Copy", "Delete"), program.menu("/reports/sales.docx"))
  }

  @Test def renamesTheFile(): Unit = {
    program.answerNames("north.docx")
    // Index 2 is Rename, following the menu order asserted in the popup test.
    docxType.getPopupActions(program.file("/reports/sales.docx"))(2).actionPerformed(null)
    assertNotNull(program.file("/reports/north.docx"))
    assertNull(program.file("/reports/sales.docx"))
  }

  @Test def mapFilesHaveCopyAndDeleteAndNoView(): Unit = {
    val map = program.file("/maps/world.map")
    assertEquals(Seq("Copy", "Delete"), program.menu("/maps/world.map"))
    // Opening a map file brings no view and only reports a message.
    program.explorer.open(map)
    assertEquals(Seq("Map editing is no longer supported"), program.messages.toSeq)
  }

  @Test def resourceLoaderReadsRepositoryFiles(): Unit = {
    val loader = new LocalResourceLoader
    // The loader is built with no arguments yet resolves repository paths such as /data/sales.csv,
    // giving either text or raw bytes.
    assertEquals("Region,Amount", loader.getStringContents("/data/sales.csv").linesIterator.next())
    assertArrayEquals(Array[Byte](1), loader.getByteContents("/maps/world.map"))
  }
}
