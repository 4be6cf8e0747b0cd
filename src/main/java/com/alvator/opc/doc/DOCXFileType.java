/*
 * Gives Word 2007 documents in the repository their menu actions: opening in the external
 * application registered for docx, renaming, and rendering the document as a report. Rendering
 * reads the file's bytes into a Processor, gathers parameter values from the user through
 * buildDynamicParameters, writes the output to a temporary file and opens it with the desktop.
 * Which render action is offered depends on whether Aspose is enabled, and the Aspose one also
 * passes the target MIME type to the processor as a parameter. No add, properties or view support
 * is given.
 */
package com.alvator.opc.doc;

import ambience.docxengine.aspose.AsposeWords;

import com.alvator.arch.ArchAction;
import com.alvator.arch.Elixir;
import com.alvator.arch.ElixirFrame;
import com.alvator.arch.ElixirJ;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IErrorHandler;
import com.alvator.arch.IPanelView;
import com.alvator.arch.MimeInfo;
import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.arch.mime.IMIMEManager;
import com.alvator.arch.mime.MIMEEntry;
import com.alvator.arch.repository.FileType;
import com.alvator.arch.repository.IRepositoryActions;
import com.alvator.arch.repository.RepositoryExplorer;
import com.alvator.arch.wizard.RenameFileWizard;
import com.alvator.data2.ArgumentMap;
import com.alvator.data2.Parameter;
import com.alvator.data2.ParameterUtil;
import com.alvator.ensemble.wizard.ParameterUI;
import com.alvator.opc.docprocessor.DocRenderContext;
import com.alvator.opc.docprocessor.LocalResourceLoader;
import com.alvator.opc.docprocessor.Processor;
import com.alvator.v2.repository.FileObject;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;

public class DOCXFileType extends FileType {
	public static final String MIME_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

	public DOCXFileType() {
		super("Microsoft Word 2007", "docx", Icons.DOCX, RepositoryExplorer.FILE_FLAVOR());
	}

	public String getMimeType() {
		return MIME_TYPE;
	}

	public Action getAddAction(FileObject fo) {
		return null;
	}

	public Action getPropertiesAction(FileObject fo) {
		return null;
	}

	/**
	 * Returns null, meaning no default action, when the MIME manager has no entry for the docx
	 * extension; otherwise returns the repository's open-external action for that entry.
	 */
	public Action getDefaultAction(FileObject fo) {
		Action action = null;
		MIMEEntry entry = Elixir.get(IMIMEManager.class).getEntryForFilename("docx");
		if (entry != null) {
			action = Elixir.get(IRepositoryActions.class).getOpenExternalAction(fo, entry);
		}
		return action;
	}

	/**
	 * With no docx MIME entry the popup is empty, since the open-external action needs the entry.
	 * With Aspose enabled there are four actions, rendering to DOCX and to PDF; otherwise there
	 * are three, using the plain renderer.
	 */
	public Action[] getPopupActions(FileObject fo) {
		Action[] actions;
		MIMEEntry entry = Elixir.get(IMIMEManager.class).getEntryForFilename("docx");
		if (entry != null) {
			if (AsposeWords.asposeEnabled()) {
				IRepositoryActions service = Elixir.get(IRepositoryActions.class);
				actions = new Action[] { 
					service.getOpenExternalAction(fo, entry),
					new RenameFile(fo),
					new RenderAsposeReport("Repository.RenderReportDocX", MimeTypes.DOCX(), fo),
					new RenderAsposeReport("Repository.RenderReportPDF", MimeTypes.PDF(), fo)
					};
			} else {
				IRepositoryActions service = Elixir.get(IRepositoryActions.class);
				actions = new Action[] { service.getOpenExternalAction(fo, entry), new RenderReport(fo),
						new RenameFile(fo) };
			}
		} else
			actions = new Action[0];
		return actions;
	}

	public IPanelView createView(FileObject fo) {
		return null;
	}

	/**
	 * Renders the document through the Processor with no output-type parameter and opens the
	 * result as a .docx temporary file.
	 */
	protected class RenderReport extends ArchAction {
		private FileObject m_FileObject;

		public RenderReport(FileObject fo) {
			super("Repository.RenderReport");
			m_FileObject = fo;
		}

		public void actionPerformed(ActionEvent ae) {
			m_Log.info("render report " + m_FileObject.getPath());

			DocRenderContext rc = new DocRenderContext();
			LocalResourceLoader loader = new LocalResourceLoader();
			try {
				byte[] bytes;
				// The whole document is loaded into memory, and the stream is closed before
				// processing starts.
				try (InputStream in = m_FileObject.getInputStream()) {
					bytes = in.readAllBytes();
				}
				Processor p = new Processor(bytes, loader);
				Map<String, String> paramMap = buildDynamicParameters(p);
				// A null map means the user cancelled the parameter wizard, so nothing is
				// rendered; an empty map, from a document without parameters, still renders.
				if (paramMap != null) {
					File f = File.createTempFile("elx", ".docx");
					// The try block closes the output stream before the desktop opens the file, so
					// the viewer gets the complete rendered content.
					try (OutputStream fos = new FileOutputStream(f)) {
						p.render(rc, paramMap, fos);
					}

					try {
						java.awt.Desktop.getDesktop().open(f);
					} catch (IOException e) {
						m_Log.error("Error opening file: " + e, e);
						ElixirJ.userError("Error opening file: " + e);
					}
				}
			} catch (Exception e) {
				Elixir.get(IErrorHandler.class).error("Error processing docx", e);
			}

		}
	}

	/**
	 * Follows the same flow as RenderReport, but the caller chooses the action name and the output
	 * MIME type, such as DOCX or PDF in getPopupActions.
	 */
	protected class RenderAsposeReport extends ArchAction {
		private FileObject m_FileObject;
		private MimeType m_MimeType;

		public RenderAsposeReport(String name, MimeType type, FileObject fo) {
			super(name);
			m_FileObject = fo;
			m_MimeType = type;
		}

		public void actionPerformed(ActionEvent ae) {
			m_Log.info("render report " + m_FileObject.getPath() + " with mimeType " + m_MimeType);

			DocRenderContext rc = new DocRenderContext();
			LocalResourceLoader loader = new LocalResourceLoader();
			try {
				byte[] bytes;
				try (InputStream in = m_FileObject.getInputStream()) {
					bytes = in.readAllBytes();
				}
				Processor p = new Processor(bytes, loader);
				Map<String, String> paramMap = buildDynamicParameters(p);
				if (paramMap != null) {
					// This is put after the user's values, so it replaces any document parameter
					// also named mimeType.
					paramMap.put("mimeType", m_MimeType.value());
					
					// The temporary file's extension is taken from the MIME type, so the desktop
					// opens it as that kind of document.
					File f = File.createTempFile("elx", "." + MimeInfo.extension(m_MimeType));
					try (OutputStream fos = new FileOutputStream(f)) {
						p.render(rc, paramMap, fos);
					}

					try {
						java.awt.Desktop.getDesktop().open(f);
					} catch (IOException e) {
						m_Log.error("Error opening file: " + e, e);
						ElixirJ.userError("Error opening file: " + e);
					}
				}
			} catch (Exception e) {
				Elixir.get(IErrorHandler.class).error("Error processing docx", e);
			}

		}
	}

	protected class RenameFile extends ArchAction {
		private FileObject m_FileObject;

		public RenameFile(FileObject fo) {
			super("Repository.RenameFile");
			m_FileObject = fo;
			// Enabled state is fixed at construction from the file's write permission and is not
			// checked again when the action runs.
			setEnabled(m_FileObject.canWrite());
		}

		public void actionPerformed(ActionEvent ae) {
			m_Log.info("rename file " + m_FileObject.getPath());

			RenameFileWizard rename = new RenameFileWizard(m_FileObject);
			Elixir.get(ElixirFrame.class).showWizard(rename);
		}
	}

	public Icon getRenderableIcon() {
		return Icons.DOCX;
	}

	/**
	 * Collects parameter references from every value of the processor's parameter map into one
	 * ArgumentMap. When ParameterUtil counts none, the empty map is returned and no wizard is
	 * shown. Otherwise a ParameterUI wizard asks the user: if it finishes, each parameter with a
	 * value is copied by name, and if it does not finish the result is null.
	 */
	protected Map<String, String> buildDynamicParameters(Processor p) {
		ArgumentMap arguments = new ArgumentMap();
		Map<String, String> paramMap = new HashMap<String, String>();
		for (String value : p.getParameters().values()) {
			arguments.extractParameters(value);
		}
		List<Parameter> parameters = arguments.getParameters();
		if (ParameterUtil.getParamCount(parameters) > 0) {
			ParameterUI paramGUI = new ParameterUI(parameters, null);
			Elixir.get(ElixirFrame.class).showWizard(paramGUI);
			if (paramGUI.isFinished()) {
				for (Parameter param : parameters) {
					// Parameters left without a value are left out of the map rather than stored
					// as null.
					String value = paramGUI.getValue(param.getName());
					if (value != null) {
						paramMap.put(param.getName(), value);
					}
				}
			} else {
				paramMap = null;
			}
		}
		return paramMap;
	}

	/** m_Log is the class logger for DOCXFileType. */
	protected static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(DOCXFileType.class);

}
