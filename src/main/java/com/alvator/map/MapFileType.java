/*
 * Describes the map repository file type to the framework. Its display name, extension, icon and
 * drag-and-drop flavor go to the FileType base, while each action getter offers nothing and
 * opening a view only reports an error.
 */
package com.alvator.map;

import com.alvator.arch.Elixir;
import com.alvator.arch.ArchAction;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IErrorHandler;
import com.alvator.arch.IPanelView;
import com.alvator.arch.repository.FileType;
import com.alvator.icons.FileIcons;
import com.alvator.v2.repository.FileObject;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Action;

public class MapFileType extends FileType {
  public static final String MIME_TYPE = "text/x-map";
  /** MAP_FLAVOR is the DataFlavor used in Drag n Drop. */
  public static final DataFlavor MAP_FLAVOR = new DataFlavor("application/x-repository-map", null);

  public MapFileType() {
    super("Map", "map", FileIcons.MAP_FILE, MAP_FLAVOR);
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

  public Action[] getPopupActions(FileObject fo) {
    return new ArchAction[0];
  }

  /**
   * Callers get null instead of a panel, after the error handler has been told that map editing is
   * unsupported, so they must cope with a missing view.
   */
  public IPanelView createView(FileObject fo) {
    Elixir.get(IErrorHandler.class).error("Map editing is no longer supported");
    return null;
  }

  /** m_Log is the class logger for MapFileType. */
  protected static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(MapFileType.class);
}
