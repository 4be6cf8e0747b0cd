package com.alvator.data2

object ParameterUtil {
  /** How many parameters to ask the user for. */
  def getParamCount(parameters: java.util.List[Parameter]): Int = parameters.size
}
