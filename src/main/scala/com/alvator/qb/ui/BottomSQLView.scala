/*
 * Shows the SQL text built from a QBModel in a word-wrapped text area and rebuilds it whenever the
 * model fires a property change. Construction and setModel follow the same order: take the model,
 * load a SQL factory for the model's driver dialect, register as a listener, then render. When the
 * factory can't be built, the stored error message is shown instead of SQL.
 */
package com.alvator.qb.ui

import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.Properties

import javax.swing.JTextArea

import com.alvator.qb.model.QBModel
import com.alvator.qb.jdbc.JDBCDialects
import com.alvator.qb.sqlfactory.BasicSQLFactory
import com.alvator.qb.sqlfactory.ISQLFactory

class BottomSQLView (model : QBModel) extends JTextArea with PropertyChangeListener {
	var m_SQLFactory : ISQLFactory = null

	var m_Error : String = ""
	var m_Model : QBModel = null

	this.setLineWrap(true)
	this.setWrapStyleWord(true)

	// The model must be set before loadFactory, which reads the driver key from it.
	this.m_Model = model;
	loadFactory()
	m_Model.addPropertyChangeListener(this)
	buildStatement()

	private def loadFactory(): Unit = {
		val key = m_Model.getDriverKey
    val dialect = JDBCDialects.getDriverDialect(key)
    try {
      val props = new Properties()
      // Each dialect property pair is copied into the Properties handed to the factory.
      dialect.properties.foreach(pair => props.setProperty(pair._1, pair._2))
      m_SQLFactory = new BasicSQLFactory(m_Model, props)
    } catch {
      // The factory from an earlier load is dropped, so buildStatement shows this message rather
      // than SQL for the previous dialect or model.
      case ex : Exception => {
        m_SQLFactory = null
        m_Error = "Can't load SQLFactory for " + dialect.name
      }
    }
	}

	def getFactory : ISQLFactory = {
		m_SQLFactory
	}

	def setModel (model : QBModel): Unit = {
		// Detaching the old model stops its events from rebuilding this view.
		if (m_Model != null)
			m_Model.removePropertyChangeListener(this)
		m_Model = model
		loadFactory()
		m_Model.addPropertyChangeListener(this)
		buildStatement()
	}

	def buildStatement(): Unit = {
    // A null factory means the last load failed, so m_Error is shown.
    if (m_SQLFactory == null)
      setText(m_Error)
    else {
      setText(m_SQLFactory.buildStatement())
    }
	}

	// a driver change needs a new factory before the statement is rebuilt
	override def propertyChange(ev : PropertyChangeEvent): Unit = {
		if (ev.getPropertyName () == "driver")
			loadFactory()
		// Every other property change only rebuilds the text with the current factory.
		buildStatement()
	}

	/**
	 * Returns the displayed text, which may be the error message rather than SQL.
	 */
	def getSQLString : String = {
		getText
	}
}
