/*
 * Supplies report inputs to the document processor. generateData builds a DataTable from a named
 * data source, with the caller's parameters set on a fresh push context. The two content methods
 * fetch a repository file by path and return it as text or as raw bytes. Each call looks up its
 * service from Elixir again, so the loader keeps no state between calls.
 */
package com.alvator.opc.docprocessor;

import com.alvator.arch.Elixir;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.IDataSource;
import com.alvator.repository.FileUtil;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Resource loader that reads report data and files through services looked up from Elixir.
 */
public class LocalResourceLoader implements ResourceLoader {

	@Override
	public DataTable generateData(String dataSourceName, Map<String, String> parameters) throws DataException {
		DataSourceManager m = Elixir.get(DataSourceManager.class);
		IDataSource ds = m.getDataSource(m, dataSourceName);
		DefaultPushContext context = new DefaultPushContext();
		// The parameters must be on the context before DataTable.build receives it.
		context.setParameters(parameters);
		return DataTable.build(context, ds);
	}

	@Override
	public String getStringContents(String path) throws IOException {
		Repository repo = Elixir.get(Repository.class);
		FileObject file = repo.getFileJ(path);
		return FileUtil.getString(file);
	}

	@Override
	public byte[] getByteContents(String path) throws IOException {
		Repository repo = Elixir.get(Repository.class);
		FileObject file = repo.getFileJ(path);
		// The stream is closed even when reading throws.
		try (InputStream is = file.getInputStream()) {
			return is.readAllBytes();
		}
	}

}
