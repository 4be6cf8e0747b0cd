/*
 * Provides a Swing editor pane for a StyledEditorKit whose document is cast to EditorDocument, so
 * a kit that produces any other document type fails with ClassCastException. The constructor
 * installs the kit and the initial text, then wires undo/redo tracking and key bindings for
 * moving, replicating and deleting lines, tab handling and go-to-line. Every document edit reaches
 * the UndoManager through UEL, which also refreshes whether the undo and redo actions are enabled.
 * Marking the editor clean wipes the undo history, and each undo or redo re-runs syntax
 * highlighting.
 */
package com.alvator.editor

import java.awt.event.{ActionEvent, InputEvent, KeyEvent}
import java.awt.Font
import javax.swing._
import javax.swing.event.{UndoableEditEvent, UndoableEditListener}
import javax.swing.text.{StyleConstants, StyleContext, StyledEditorKit}
import javax.swing.undo.UndoManager
import com.alvator.arch.{ArchAction, IDirtyState}
import com.alvator.editor.action._

object JEditor {
  /**
   * Shared 14-point plain monospaced font.
   */
  val MONOSPACED_FONT = new Font("Monospaced", Font.PLAIN, 14)
}

class JEditor(text: String, kit: StyledEditorKit) extends JEditorPane with IDirtyState {
  /**
   * Collects the edits reported by UEL and is emptied by setDirty(false).
   */
  val undoManager = new UndoManager

  // created before the action map is filled, so the key bindings get real actions
  val undoAction = new EditorAction("Editor.Undo", undo())
  val redoAction = new EditorAction("Editor.Redo", redo())
  val cutAction = new EditorAction("Editor.Cut", cut())
  val copyAction = new EditorAction("Editor.Copy", copy())
  val pasteAction = new EditorAction("Editor.Paste", paste())

  setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4))
  setEditorKit(kit)
  // The text is set after the kit so it lands in the kit's document, and before the undo listener
  // is attached so the initial text is not an undoable edit.
  setText(text)
  // DL moves keyboard focus back to the editor whenever the dirty state changes.
  addDirtyListener(DL)
  addUndoRedoListener()
  addUpDownMover()
  addCommonEditing()

  new LinePainter(this)

  /**
   * Starts with empty text, then applies the font to the document's default style.
   */
  def this(kit: StyledEditorKit, font: Font) = {
    this("", kit)
    setEditorFont(font)
  }

  /**
   * Tracks the viewport width only when the viewport is wider than the preferred width. With an
   * 800 wide viewport and a 600 wide preference, short content stretches to fill the view; once
   * the preference exceeds the viewport, the pane grows wider and scrolls horizontally.
   */
  override def getScrollableTracksViewportWidth: Boolean = getParent match {
    case port: JViewport =>
      val tui = getUI
      val w = port.getWidth
      val pref = tui.getPreferredSize(this)
      if (w > pref.width) true else false
    case _ =>
      false
  }

  protected def editorDocument: EditorDocument = getDocument.asInstanceOf[EditorDocument]

  def setDirty(b: Boolean): Unit = {
    editorDocument.setDirty(b)
    // Marking the editor clean, for example after saving, also drops the undo history and disables
    // both actions.
    if (!b) {
      undoManager.discardAllEdits()
      checkUndoRedoEnabled()
    }
  }

  def isDirty: Boolean = editorDocument.isDirty

  def addDirtyListener(l: IDirtyState.Listener): Unit =
    editorDocument.addDirtyListener(l)

  def removeDirtyListener(l: IDirtyState.Listener): Unit =
    editorDocument.removeDirtyListener(l)

  /**
   * Changes the document's default style rather than the component font, then re-highlights so the
   * styled runs pick up the new attributes.
   */
  def setEditorFont(font: Font): Unit = {
    val doc = editorDocument
    val defaultStyle = doc.getStyle(StyleContext.DEFAULT_STYLE)
    StyleConstants.setFontFamily(defaultStyle, font.getFamily)
    StyleConstants.setFontSize(defaultStyle, font.getSize)
    StyleConstants.setBold(defaultStyle, font.isBold)
    StyleConstants.setItalic(defaultStyle, font.isItalic)
    doc.highlightSyntax()
    repaint()
  }

  def setFontSize(sz: Int): Unit = {
    val doc = editorDocument
    val defaultStyle = doc.getStyle(StyleContext.DEFAULT_STYLE)
    StyleConstants.setFontSize(defaultStyle, sz)
    doc.highlightSyntax()
    repaint()
  }

  def getUndoAction: EditorAction = undoAction

  def getRedoAction: EditorAction = redoAction

  def getCutAction: EditorAction = cutAction

  def getCopyAction: EditorAction = copyAction

  def getPasteAction: EditorAction = pasteAction

  def insert(s: String, pos: Int): Unit = {
    val doc = getDocument
    // Clamps the position into 0..length; for a 10-character document, 15 becomes 10 and -3
    // becomes 0.
    val p = math.min(math.max(pos, 0), doc.getLength)
    doc.insertString(p, s, null)
  }

  /**
   * Returns the zero-based line index of the caret.
   */
  def getCaretRow: Int = {
    val pos = getCaretPosition
    val root = getDocument.getDefaultRootElement
    root.getElementIndex(pos)
  }

  def getCaretColumn: Int = {
    val pos = getCaretPosition
    val root = getDocument.getDefaultRootElement
    val line = root.getElementIndex(pos)
    // Column is the caret offset minus the line start; a line starting at 40 with the caret at 47
    // gives 7, and a missing line element gives -1.
    Option(root.getElement(line)) match {
      case Some(le) => pos - le.getStartOffset
      case None => -1
    }
  }

  protected def addUndoRedoListener(): Unit = {
    getDocument.addUndoableEditListener(UEL)

    val amap = getActionMap
    amap.put("undo", undoAction)
    amap.put("redo", redoAction)

    val inputMap = getInputMap
    // Ctrl+Z and Ctrl+Y point at the action-map keys registered just above.
    val ctrlZ = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK)
    inputMap.put(ctrlZ, "undo")
    val ctrlY = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK)
    inputMap.put(ctrlY, "redo")
  }

  protected def addUpDownMover(): Unit = {
    val amap = getActionMap
    amap.put("move-selection-up", new MoveSelectionUp)
    amap.put("move-selection-down", new MoveSelectionDown)

    val inputMap = getInputMap
    // Alt+Up and Alt+Down move the selection.
    val up = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK)
    inputMap.put(up, "move-selection-up")
    val down = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK)
    inputMap.put(down, "move-selection-down")
  }

  protected def addCommonEditing(): Unit = {
    val amap = getActionMap
    amap.put("insert-tab-spaces", new InsertTabSpaces)
    amap.put("remove-tab", new RemoveTab)
    amap.put("delete-line", new DeleteLine)
    amap.put("replicate-up", new ReplicateUp)
    amap.put("replicate-down", new ReplicateDown)
    amap.put("go-to-line", new GoToLine)

    val inputMap = getInputMap
    // A plain Tab runs InsertTabSpaces instead of the default tab insertion, and Shift+Tab removes
    // a tab.
    val tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0)
    inputMap.put(tab, "insert-tab-spaces")
    val untab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK)
    inputMap.put(untab, "remove-tab")
    val delLine = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK)
    inputMap.put(delLine, "delete-line")
    // Ctrl+Alt+Up and Ctrl+Alt+Down replicate lines.
    val repUp = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK | InputEvent.ALT_MASK)
    inputMap.put(repUp, "replicate-up")
    val repDown = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK | InputEvent.ALT_MASK)
    inputMap.put(repDown, "replicate-down")
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "go-to-line")
  }

  protected def undo(): Unit = {
    // The canUndo guard makes the key binding do nothing on empty history instead of letting
    // UndoManager throw CannotUndoException.
    if (undoManager.canUndo) {
      undoManager.undo()
      editorDocument.highlightSyntax()
      checkUndoRedoEnabled()
    }
  }

  protected def redo(): Unit = {
    if (undoManager.canRedo) {
      undoManager.redo()
      editorDocument.highlightSyntax()
      checkUndoRedoEnabled()
    }
  }

  /**
   * Keeps each action's enabled flag equal to what the UndoManager can currently do.
   */
  protected def checkUndoRedoEnabled(): Unit = {
    undoAction.setEnabled(undoManager.canUndo)
    redoAction.setEnabled(undoManager.canRedo)
  }

  object DL extends IDirtyState.Listener {
    override def dirtyStateChanged(s: IDirtyState): Unit =
      // Deferred with invokeLater so focus is requested after the current event has been handled.
      SwingUtilities.invokeLater(new Runnable {
        override def run(): Unit = JEditor.this.requestFocus()
      })
  }

  object UEL extends UndoableEditListener {
    override def undoableEditHappened(e: UndoableEditEvent): Unit = {
      undoManager.addEdit(e.getEdit)
      checkUndoRedoEnabled()
    }
  }

  /**
   * fn is by-name, so the wrapped call runs on every actionPerformed and never at construction.
   */
  class EditorAction(s: String, fn: => Unit) extends ArchAction(s) {
    override def actionPerformed(e: ActionEvent): Unit = fn
  }
}
