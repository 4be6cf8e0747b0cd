package com.alvator.data2

import com.alvator.repository.FileUtil
import com.alvator.v2.repository.Repository

/** The data sources of a repository: its CSV files, named by their repository paths. */
class DataSourceManager(val repository: Repository)

object DataSourceManager {
  /** The CSV file at repository path name: its first line the column names, each line comma-separated. */
  def getDataSource(m: DataSourceManager, name: String): IDataSource = {
    val file = Option(name).map(m.repository.getFileJ).orNull
    if (file == null || !file.isData) throw new DataException(s"No data source $name")
    val lines = FileUtil.getString(file).linesIterator.filter(_.nonEmpty).map(_.split(",", -1).toIndexedSeq).toIndexedSeq
    new IDataSource {
      def getColumns: IndexedSeq[String] = lines.headOption.getOrElse(IndexedSeq.empty)

      def getRows: IndexedSeq[IndexedSeq[String]] = lines.drop(1)
    }
  }
}
