/*
 * Builds the right-click menus the repository explorer shows for a data file, a folder or a
 * repository root. Each call creates a fresh JPopupMenu and fills it with actions, mostly from the
 * static factories in RepositoryActions. The folder and root menus share an "Add" submenu built
 * from the explorer's registered file types. Data files with no registered type, and folders on a
 * local file system, get an open-external item when the MIME manager has a matching entry. All
 * three menus include Copy, and the data and folder menus also include Delete.
 */
package com.alvator.arch.repository;

import com.alvator.arch.Elixir;
import com.alvator.arch.mime.IMIMEManager;
import com.alvator.arch.mime.MIMEEntry;
import com.alvator.i18n.Bundle;
import com.alvator.repository.local.LocalFileSystem;
import com.alvator.v2.repository.FileObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class PopupActions implements IRepositoryPopupActions {
  @Override
  public JPopupMenu getDataPopupActions(RepositoryExplorer explorer, FileObject selected) {
    final JPopupMenu dataPopupActions = new JPopupMenu();
    // A registered file type supplies the type-specific items; when the explorer knows no type for
    // the file, the menu falls back to an external-open item chosen by MIME type.
    FileType ft = explorer.getFileTypeJ(selected);
    if (ft != null) {
      Action[] actions = ft.getPopupActions(selected);
      for (int i = 0; i < actions.length; i++)
        dataPopupActions.add(actions[i]);
    } else {
      final String fileExt = selected.getExtension();
      final IMIMEManager mimeManager = Elixir.get(IMIMEManager.class);
      // The lookup receives only the extension; a null entry means the menu gets no open-external
      // item.
      final MIMEEntry mimeType = mimeManager.getEntryForFilename(fileExt);

      if (mimeType != null) {
        Action openExternal = RepositoryActions.openExternal(selected, mimeType);
        dataPopupActions.add(openExternal);
      }
    }

    // Copy and Delete are appended after the type- or MIME-specific items, so they always come
    // last in the data menu.
    dataPopupActions.add(RepositoryActions.getCopy());
    dataPopupActions.add(RepositoryActions.getDelete());

    return dataPopupActions;
  }

  @Override
  public JPopupMenu getFolderPopupActions(RepositoryExplorer explorer, FileObject selected) {
    final JPopupMenu folderActions = new JPopupMenu();
    folderActions.add(buildAddMenu(explorer, selected));
    // Only folders on a LocalFileSystem get the open-external item; OpenExternal itself is enabled
    // only for a LocalFileObject.
    if (selected.getFileSystem() instanceof LocalFileSystem) {
      final IMIMEManager mimeManager = Elixir.get(IMIMEManager.class);

      // Folders are matched by the fixed MIME type "application/x-folder", not by extension; a
      // missing entry leaves the item out.
      final MIMEEntry me = mimeManager.getEntryForMIMEType("application/x-folder");
      if (me != null) {
        Action openExternal = RepositoryActions.openExternal(selected, me);
        folderActions.add(openExternal);
      }
    }

    folderActions.add(RepositoryActions.getCopy());
    folderActions.add(RepositoryActions.getPaste(selected));
    folderActions.add(RepositoryActions.getRenameFolder(selected));
    folderActions.add(RepositoryActions.getDelete());

    return folderActions;
  }

  @Override
  public JPopupMenu getRootPopupActions(RepositoryExplorer explorer, FileObject selected) {
    final JPopupMenu folderActions = new JPopupMenu();
    folderActions.add(buildAddMenu(explorer, selected));
    if (selected.getFileSystem() instanceof LocalFileSystem) {
      final IMIMEManager mimeManager = Elixir.get(IMIMEManager.class);

      final MIMEEntry me = mimeManager.getEntryForMIMEType("application/x-folder");
      if (me != null) {
        Action openExternal = RepositoryActions.openExternal(selected, me);
        folderActions.add(openExternal);
      }
    }

    folderActions.add(RepositoryActions.getCopy());
    folderActions.add(RepositoryActions.getPaste(selected));

    return folderActions;
  }

  /**
   * The submenu is always returned; for a read-only target it is empty and disabled, so it stays
   * visible but greyed out.
   */
  private JMenu buildAddMenu(RepositoryExplorer explorer, FileObject selected) {
    JMenu addMenu = new JMenu(Bundle.ARCH.getString("PopupActions.ADD"));
    if (selected.canWrite()) {
      List<FileType> fileTypes = new ArrayList<>();
      // The explorer's types are copied into a new list before sorting, so the sort by FileType's
      // natural order never reorders the collection the explorer returned.
      fileTypes.addAll(explorer.getFileTypesJ());
      Collections.sort(fileTypes);
      // populate the menu
      for (FileType fileType : fileTypes) {
        Action action = fileType.getAddAction(selected);
        // File types that cannot add into this target return null and are skipped.
        if (action != null) {
          addMenu.add(action);
        }
      }
      // The new-folder item is always added last, after the file-type items.
      addMenu.add(RepositoryActions.getAddFolder(selected));
    } else {
      addMenu.setEnabled(false);
    }
    return addMenu;
  }
}
