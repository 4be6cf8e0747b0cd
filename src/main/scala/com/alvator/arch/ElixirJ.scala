package com.alvator.arch

/** Shows messages to the user through the registered IErrorHandler. */
object ElixirJ {
  def userError(msg: String): Unit = Elixir.get(classOf[IErrorHandler]).error(msg)

  def error(msg: String): Unit = userError(msg)
}
