/*
 * Supplies the label, tooltip and icon for repository tree nodes. Each method converts the node
 * with TreeNodes.asFilePathJ and returns null unless the result is a FileObject. A data file takes
 * its icon from its registered file type when the explorer knows one, and otherwise from its
 * extension.
 */
package com.alvator.arch.repository;

import com.alvator.arch.Elixir;
import com.alvator.icons.FileIcons;
import com.alvator.icons.StandardIcons;
import com.alvator.repository.TreeNodes;
import com.alvator.ui.IPresentation;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.FilePath;

import javax.swing.Icon;

public class RepositoryPresentation implements IPresentation {
  protected final RepositoryExplorer m_Explorer;

  /**
   * The no-argument form fetches the explorer from Elixir, so that explorer must already be
   * available when this is constructed.
   */
  public RepositoryPresentation() {
    this(Elixir.get(RepositoryExplorer.class));
  }

  public RepositoryPresentation(RepositoryExplorer explorer) {
    m_Explorer = explorer;
  }

  @Override
  public String getLabel(Object obj) {
    String label = null;
    FilePath fp = TreeNodes.asFilePathJ(obj);
    if (fp instanceof FileObject) {
      FileObject fo = (FileObject) fp;
      label = fo.getName();
    }
    return label;
  }

  public String getTip(Object obj) {
    String tip = null;
    FilePath fp = TreeNodes.asFilePathJ(obj);
    if (fp instanceof FileObject) {
      FileObject fo = (FileObject) fp;
      // The tooltip shows the full path string, while the label shows only the name.
      tip = getFullPath(fo);
    }
    return tip;
  }

  @Override
  public Icon getIcon(Object obj) {
    Icon icon = null;
    FilePath fp = TreeNodes.asFilePathJ(obj);
    if (fp instanceof FileObject) {
      FileObject fo = (FileObject) fp;
      // Data is checked first, then folder; an entry that is neither gets the unknown-file icon.
      if (fo.isData()) {
        FileType ft = m_Explorer.getFileTypeJ(fo);
        if (ft != null)
          icon = ft.getRenderableIcon();
        else
          icon = FileIcons.getIcon(fo.getExtension());
      } else if (fo.isFolder()) {
        icon = StandardIcons.FOLDER;
      } else {
        icon = FileIcons.UNKNOWN_FILE;
      }
    }
    return icon;
  }

  private String getFullPath(FileObject fo) {
    return fo.getPathString();
  }

}
