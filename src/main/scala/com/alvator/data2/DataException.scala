/*
 * Thrown when a data source name matches no data file.
 */
package com.alvator.data2

class DataException(msg: String) extends Exception(msg)
