package com.alvator.data2

/** What a data table is built with: the report's parameters. */
class DefaultPushContext {
  private var parameters: java.util.Map[String, String] = java.util.Collections.emptyMap()

  def setParameters(parameters: java.util.Map[String, String]): Unit = this.parameters = parameters

  def getParameters: java.util.Map[String, String] = parameters
}
