/*
 * Base wizard page with one labelled name field; finish validates the name, then hands it to the
 * subclass's apply.
 */
package com.alvator.arch.wizard

import java.io.IOException
import javax.swing.{JLabel, JTextField}

import com.alvator.i18n.{Bundle, I18NUtil}
import com.alvator.v2.repository.FileObject

/** A wizard that asks for a name that is neither empty nor taken in folder, then applies it. */
abstract class NameWizard(titleKey: String, folder: FileObject, name: String)
    extends Wizard(Bundle.ARCH.getString(titleKey)) {
  /**
   * Public, so code outside can fill the field before calling finish.
   */
  val nameField = new JTextField(name, 20)
  add(new JLabel(Bundle.ARCH.getString("Wizard.Name")))
  add(nameField)

  @throws[IOException]
  protected def apply(name: String): Unit

  protected def perform(): Option[String] = {
    // Trimmed, so blanks alone count as empty and " a " is checked and applied as "a".
    val name = nameField.getText.trim
    if (name.isEmpty) Some(Bundle.ARCH.getString("Wizard.EmptyName"))
    else if (folder.getChild(name) != null) Some(I18NUtil.getString(Bundle.ARCH, "Wizard.NameTaken", name))
    else try {
      apply(name)
      None
    } catch {
      // An IOException becomes a message, so the wizard stays open; other exceptions propagate to
      // the caller.
      case e: IOException => Some(I18NUtil.getString(Bundle.ARCH, "Wizard.Failed", name, e))
    }
  }
}
