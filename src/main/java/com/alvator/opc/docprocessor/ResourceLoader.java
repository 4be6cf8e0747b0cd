package com.alvator.opc.docprocessor;

import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;

import java.io.IOException;
import java.util.Map;

/**
 * What a report reads while it is rendered: the data of a data source, and files by path.
 */
public interface ResourceLoader {
	DataTable generateData(String dataSourceName, Map<String, String> parameters) throws DataException;

	String getStringContents(String path) throws IOException;

	byte[] getByteContents(String path) throws IOException;
}
