/*
 * Receives messages meant for the user, with or without the throwable behind them.
 */
package com.alvator.arch

trait IErrorHandler {
  def error(msg: String): Unit

  def error(msg: String, t: Throwable): Unit
}
