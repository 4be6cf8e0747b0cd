package com.alvator.opc.docprocessor;

import ambience.docxengine.aspose.AsposeWords;

import com.alvator.arch.MimeTypes;
import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A DOCX template. Its custom document properties are its parameters; rendering fills the fields of
 * word/document.xml: ${Name} takes property Name's value, with its own ${...} filled from the
 * render's parameters, else the parameter Name, else nothing. A table row whose fields read
 * ${prop.column} is repeated for each row of the data source named by property prop. A field lies
 * within one text run.
 */
public class Processor {
	private static final String DOCUMENT = "word/document.xml";
	private static final Pattern ROW = Pattern.compile("<w:tr[ >].*?</w:tr>", Pattern.DOTALL);
	private static final Pattern COLUMN = Pattern.compile("\\$\\{([^}.]+)\\.([^}]+)\\}");
	private static final Pattern FIELD = Pattern.compile("\\$\\{([^}.]+)\\}");

	private final Map<String, byte[]> m_Entries = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> m_Properties = new LinkedHashMap<String, String>();
	private final ResourceLoader m_Loader;

	public Processor(byte[] bytes, ResourceLoader loader) throws Exception {
		m_Loader = loader;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry())
				m_Entries.put(e.getName(), zip.readAllBytes());
		}
		byte[] custom = m_Entries.get("docProps/custom.xml");
		if (custom != null) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList props = factory.newDocumentBuilder().parse(new ByteArrayInputStream(custom))
					.getElementsByTagNameNS("*", "property");
			for (int i = 0; i < props.getLength(); i++) {
				Element prop = (Element) props.item(i);
				m_Properties.put(prop.getAttribute("name"), prop.getTextContent());
			}
		}
	}

	/** The custom document properties, name to value. */
	public Map<String, String> getParameters() {
		return m_Properties;
	}

	/**
	 * Writes the rendered DOCX to out. A "mimeType" parameter naming another type than DOCX has
	 * the DOCX converted to it.
	 */
	public void render(DocRenderContext rc, Map<String, String> params, OutputStream out)
			throws IOException, DataException {
		String mimeType = params.get("mimeType");
		if (mimeType == null || mimeType.equals(MimeTypes.DOCX().value())) {
			write(params, out);
		} else {
			ByteArrayOutputStream docx = new ByteArrayOutputStream();
			write(params, docx);
			AsposeWords.convert(docx.toByteArray(), mimeType, out);
		}
	}

	private void write(Map<String, String> params, OutputStream out) throws IOException, DataException {
		ZipOutputStream zip = new ZipOutputStream(out);
		for (Map.Entry<String, byte[]> e : m_Entries.entrySet()) {
			zip.putNextEntry(new ZipEntry(e.getKey()));
			if (e.getKey().equals(DOCUMENT))
				zip.write(fill(new String(e.getValue(), StandardCharsets.UTF_8), params).getBytes(StandardCharsets.UTF_8));
			else
				zip.write(e.getValue());
			zip.closeEntry();
		}
		zip.finish();
	}

	private String fill(String xml, Map<String, String> params) throws DataException {
		StringBuilder sb = new StringBuilder();
		Matcher row = ROW.matcher(xml);
		while (row.find())
			row.appendReplacement(sb, Matcher.quoteReplacement(repeat(row.group(), params)));
		row.appendTail(sb);
		return FIELD.matcher(sb).replaceAll(f -> Matcher.quoteReplacement(escape(text(f.group(1), params))));
	}

	/** The row once for each row of its data source; a row with no ${prop.column} field as it is. */
	private String repeat(String row, Map<String, String> params) throws DataException {
		Matcher column = COLUMN.matcher(row);
		if (!column.find())
			return row;
		String prop = column.group(1);
		DataTable table = m_Loader.generateData(m_Properties.get(prop), params);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < table.getRowCount(); i++) {
			int r = i;
			rows.append(COLUMN.matcher(row).replaceAll(c -> Matcher.quoteReplacement(
					c.group(1).equals(prop) ? escape(table.getValue(r, c.group(2))) : c.group())));
		}
		return rows.toString();
	}

	private String text(String name, Map<String, String> params) {
		String value = m_Properties.get(name);
		if (value == null)
			return params.getOrDefault(name, "");
		return FIELD.matcher(value).replaceAll(f -> Matcher.quoteReplacement(params.getOrDefault(f.group(1), "")));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
