package com.alvator.arch

import scala.collection.concurrent.TrieMap

/** The service registry: the start registers each service under its type, the program gets it back typed. */
object Elixir {
  private val services = TrieMap.empty[Class[_], Any]

  def register[T](c: Class[T], service: T): Unit = services.put(c, service)

  /** The service registered under c, or null when there is none. */
  def get[T](c: Class[T]): T = c.cast(services.getOrElse(c, null))
}
