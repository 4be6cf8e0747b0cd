/*
 * Fills a query-builder model from database metadata fetched through the ISchemaAccess service.
 * load records the connector, sets the model's identifier quote string and walks the table
 * elements, and optionally the view elements, of the table metadata. fillTable later fetches one
 * table's column metadata, adds its columns and their attributes, and links foreign-key columns to
 * the columns they reference. Foreign keys found so far are kept across calls in m_FKeys.
 */
package com.alvator.qb.jdbc;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.Data2Constants;
import com.alvator.data2.DataAttribute;
import com.alvator.data2.DataException;
import com.alvator.data2.TableIdentifier;
import com.alvator.data2.attributes.ForeignKey;
import com.alvator.data2.datasource.jdbc.JDBCConnector;
import com.alvator.jdom.Element;
import com.alvator.qb.model.QBColumn;
import com.alvator.qb.model.QBModel;
import com.alvator.qb.model.QBTable;
import com.alvator.remote.ISchemaAccess;
import com.alvator.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class SchemaExtractor3
{
	/** SchemaExtractor3 constructor. */
	public SchemaExtractor3(QBModel model)
	{
		m_Model = model;
	}
	
	public void setConnector(JDBCConnector conn)
	{
		m_Connector = conn;
	}
	
	/**
	 * The connector stored here is also the one used by later fillTable calls, unless setConnector
	 * replaces it.
	 */
	public void load(JDBCConnector conn, boolean views) throws DataException
	{
		m_Connector = conn;
		ISchemaAccess schemaAccess = Elixir.get(ISchemaAccess.class);
		Element root = schemaAccess.getTableMetadata(m_Connector).getRootElement();

		m_Model.setQuoteString(root.getAttributeValue("identifier-quote-string"));

		buildTables(root);
		if (views)
			buildViews(root);
	}
	
	/**
	 * Needs a connector from load or setConnector first, because m_Connector is passed to the
	 * column metadata query.
	 */
	public void fillTable(QBTable table) throws DataException
	{
		ISchemaAccess schemaAccess = Elixir.get(ISchemaAccess.class);
		Element root = schemaAccess.getColumnMetadata(m_Connector, table.getCatalog(), table.getSchema(), table.getName()).getRootElement();
		buildColumns(root, table);
	}
	
	private void buildTables(Element root) 
	{
		// Each table element becomes a TableIdentifier of type TABLE, and a QBTable is constructed
		// with the model only when the model has none for that identifier.
		for (Element ele : (List<Element>) root.getChildren("table", Data2Constants.NS_DATASOURCE))
		{
			TableIdentifier tableId = new TableIdentifier();
			tableId.type = "TABLE";
			tableId.catalog = ele.getAttributeValue("catalog");
			tableId.schema = ele.getAttributeValue("schema");
			tableId.table = ele.getAttributeValue("name");
		
			QBTable table = m_Model.getTable(tableId);
			if (table == null)
				table = new QBTable(m_Model, tableId);
		}
	}
	
	/**
	 * Works like buildTables but reads view elements and marks each identifier as type VIEW.
	 */
	private void buildViews(Element root) 
	{
		for (Element ele : (List<Element>) root.getChildren("view", Data2Constants.NS_DATASOURCE))
		{
			TableIdentifier tableId = new TableIdentifier();
			tableId.type = "VIEW";
			tableId.catalog = ele.getAttributeValue("catalog");
			tableId.schema = ele.getAttributeValue("schema");
			tableId.table = ele.getAttributeValue("name");

			QBTable table = m_Model.getTable(tableId);
			if (table == null)
				table = new QBTable(m_Model, tableId);
		}
	}
	
	private void buildColumns(Element root, QBTable table) 
	{
		// Columns are added only once per table: a table that already has columns keeps them, but
		// links are still rebuilt below.
		if (!table.hasColumns())
		{
			for (Element ele : (List<Element>) root.getChildren("column", Data2Constants.NS_DATASOURCE))
			{
				String colName = ele.getAttributeValue("name");
				// The type attribute must hold an integer, otherwise parseInt throws
				// NumberFormatException out of fillTable.
				int colType = Integer.parseInt(ele.getAttributeValue("type"));
				
				QBColumn col = new QBColumn(table, colName, colType);
				table.addColumn(col);
				
				buildAttributes(ele, col);
			}
		}
		
		buildLinks();
	}
	
	private void buildAttributes(Element ele, QBColumn col)
	{
		for (Element attEle : (List<Element>) ele.getChildren("attribute", Data2Constants.NS_DATASOURCE))
		{
			DataAttribute attribute = DataAttribute.newDataAttribute(attEle);
			if (attribute != null)
			{
				col.addAttribute(attribute);	
				
				// Each foreign key is remembered with its owning column so buildLinks can resolve
				// the parent column once that table's columns exist.
				if (attribute instanceof ForeignKey)
					m_FKeys.add(new Pair<ForeignKey, QBColumn>((ForeignKey)attribute, col));
			}
		}
	}
	
	private void buildLinks()
	{
		// Walks a copy of every pair gathered so far, across all fillTable calls and not only the
		// current table's. A pair whose parent table or column is not yet in the model is skipped
		// on this pass and walked again on the next call.
		List<Pair<ForeignKey, QBColumn>> tmplist = new ArrayList<>(m_FKeys);
		for (Pair<ForeignKey, QBColumn> fk : tmplist)
		{
			// Get parent table
			QBTable parentTable = m_Model.getTable(fk.first.getTable());
			if (parentTable != null)
			{
				QBColumn parentCol = parentTable.getColumn(fk.first.getColumn());
				QBColumn childCol = fk.second;

				// link type 1, from the referenced column to the foreign-key column
				if (parentCol != null)
					m_Model.addLink(1, parentCol, childCol);
			}
		}
	}

	private JDBCConnector m_Connector;
	private final QBModel m_Model;
	/**
	 * Only appended to here, so it holds every foreign key this extractor has read.
	 */
	private final List<Pair<ForeignKey, QBColumn>> m_FKeys = new ArrayList<>();
	
	public static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(SchemaExtractor2.class);
}
