/*
 * Wraps a java.util.logging Logger named after a class; error logs at SEVERE with the throwable
 * attached.
 */
package com.alvator.arch

import java.util.logging.{Level, Logger}

class ElxLoggerJ private (logger: Logger) {
  def info(msg: String): Unit = logger.info(msg)

  def error(msg: String, t: Throwable): Unit = logger.log(Level.SEVERE, msg, t)
}

object ElxLoggerJ {
  def getLogger(c: Class[_]): ElxLoggerJ = new ElxLoggerJ(Logger.getLogger(c.getName))
}
