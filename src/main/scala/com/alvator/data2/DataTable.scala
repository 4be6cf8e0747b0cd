package com.alvator.data2

import scala.jdk.CollectionConverters._

class DataTable(columns: IndexedSeq[String], rows: IndexedSeq[IndexedSeq[String]]) {
  def getRowCount: Int = rows.size

  /** The row's value in column; empty where the row or the source has none. */
  def getValue(row: Int, column: String): String = rows(row).lift(columns.indexOf(column)).getOrElse("")
}

object DataTable {
  /** The source's rows; a parameter whose name is a column keeps only the rows holding its value. */
  def build(context: DefaultPushContext, ds: IDataSource): DataTable = {
    val columns = ds.getColumns
    val filters = context.getParameters.asScala.filter(p => columns.contains(p._1))
    new DataTable(columns, ds.getRows.filter(row => filters.forall { case (column, value) =>
      row.lift(columns.indexOf(column)).contains(value)
    }))
  }
}
