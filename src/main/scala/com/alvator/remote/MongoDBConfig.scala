/*
 * Reads the MongoDB settings under elixir.data from the system config once, when the object is
 * first used. Each entry becomes a MongoDBClient holding a decrypted connection string and its
 * database entries.
 */
package com.alvator.remote

import com.alvator.arch.{Crypt, Elixir, SystemConfig}

object MongoDBConfig {
  private val systemConfig : SystemConfig = Elixir.get[SystemConfig]
  private val dataConfig = systemConfig.config.getConfig("elixir.data")

  case class MongoDBClient (connectionString : String, databases : Map[String,String])

  // one client per entry under elixir.data.mongodb, keyed by entry name
  val MongoDBMap = {
    val all = dataConfig.getConfig("mongodb")

    scala.jdk.CollectionConverters.SetHasAsScala(dataConfig.getObject("mongodb").keySet()).asScala.map {
      key =>
        val definition = all.getConfig(key)
        // The stored value goes through Crypt.encPrefixDecrypt before use.
        val connectionString = Crypt.encPrefixDecrypt(definition.getString("connectionString"))
        val dbc = definition.getConfig("database")
        // Each key under database maps to its string value.
        val map = scala.jdk.CollectionConverters.SetHasAsScala(definition.getObject("database").keySet()).asScala.map {
          dbname =>
            dbname -> dbc.getString(dbname)
        }.toMap
        key -> MongoDBClient(connectionString, map)
    }.toMap
  }
}
