/*
 * Report parameter named by a ${Name} reference in a template's text.
 */
package com.alvator.data2

class Parameter(name: String) {
  def getName: String = name
}
