package com.alvator.ensemble.wizard

import javax.swing.{JLabel, JTextField}

import scala.jdk.CollectionConverters._

import com.alvator.arch.wizard.Wizard
import com.alvator.data2.Parameter
import com.alvator.i18n.Bundle

/** A wizard page with a text field per parameter, filled from values (name to value; null for none). */
class ParameterUI(parameters: java.util.List[Parameter], values: java.util.Map[String, String])
    extends Wizard(Bundle.ARCH.getString("ParameterUI.Title")) {
  private val fields = parameters.asScala.map { p =>
    val field = new JTextField(Option(values).flatMap(v => Option(v.get(p.getName))).getOrElse(""), 20)
    add(new JLabel(p.getName))
    add(field)
    p.getName -> field
  }.toMap

  protected def perform(): Option[String] = None

  /** The field's text; null when it is empty. */
  def getValue(name: String): String = fields.get(name).map(_.getText).filter(_.nonEmpty).orNull
}
