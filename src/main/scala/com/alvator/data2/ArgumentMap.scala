package com.alvator.data2

import scala.collection.mutable
import scala.jdk.CollectionConverters._

/** Collects the parameters that texts reference as ${Name}, each once, in first-seen order. */
class ArgumentMap {
  private val names = mutable.LinkedHashSet.empty[String]

  def extractParameters(text: String): Unit =
    ArgumentMap.Reference.findAllMatchIn(text).foreach(names += _.group(1))

  def getParameters: java.util.List[Parameter] = names.toList.map(new Parameter(_)).asJava
}

object ArgumentMap {
  private val Reference = """\$\{([^}.]+)\}""".r
}
