/*
 * Represents a byte payload as a stream of chunks taken from memory, a file or nothing, and joins
 * payloads with + into one stream that emits their chunks in order.
 */
package com.alvator.guiapi

import java.io.{File, FileInputStream}

import monix.eval.Task
import monix.reactive.Observable

trait DataBytes extends Product with Serializable {
  def observable: Observable[Array[Byte]]

  def +(db: DataBytes): DataBytes = ObservableDataBytes(observable ++ db.observable)
}

final case class ObservableDataBytes(observable: Observable[Array[Byte]])
    extends DataBytes
case object NoDataBytes extends DataBytes {
  def observable: Observable[Array[Byte]] = Observable.empty

  /**
   * Hands back the other payload itself, so adding anything to the empty payload keeps that
   * payload's own type.
   */
  override def +(db: DataBytes) = db
}
final case class FullDataBytes(bytes: Array[Byte]) extends DataBytes {
  def observable: Observable[Array[Byte]] = Observable.now(bytes)
}
final case class FileDataBytes(file: File) extends DataBytes {
  def observable: Observable[Array[Byte]] =
    // Opening the file is deferred inside a Task until the stream is subscribed.
    Observable.fromInputStream(Task(new FileInputStream(file)))
}
