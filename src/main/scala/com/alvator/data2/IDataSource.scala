package com.alvator.data2

/** Rows of values under named columns. */
trait IDataSource {
  def getColumns: IndexedSeq[String]

  def getRows: IndexedSeq[IndexedSeq[String]]
}
