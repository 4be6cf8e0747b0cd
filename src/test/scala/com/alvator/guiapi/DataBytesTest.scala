/*
 * Checks DataBytes joining: NoDataBytes acts as the identity for +, and FileDataBytes reads its
 * file each time the observable runs, so the same joined value yields new text after a rewrite.
 */
package com.alvator.guiapi

import java.nio.file.Files

import monix.execution.Scheduler.Implicits.global
import org.junit.Assert.{assertEquals, assertSame}
import org.junit.Test

class DataBytesTest {
  /**
   * Runs the observable to completion and joins its chunks, each decoded with the default charset.
   */
  private def text(db: DataBytes) = db.observable.toListL.runSyncUnsafe().map(new String(_)).mkString

  @Test def joinsSourcesWithNoDataBytesAsIdentityAndReadsFilesAfresh(): Unit = {
    val file = Files.createTempFile("bytes", ".txt")
    Files.writeString(file, "one")
    val full = FullDataBytes("a".getBytes)
    assertSame(full, NoDataBytes + full)
    val joined = full + NoDataBytes + FileDataBytes(file.toFile)
    assertEquals("aone", text(joined))
    Files.writeString(file, "two")
    assertEquals("atwo", text(joined))
  }
}
