package com.alvator.arch.repository;

import com.alvator.v2.repository.FileObject;

import javax.swing.JPopupMenu;

/**
 * The explorer's context menus: for a data file, for a folder, and for the repository's root.
 */
public interface IRepositoryPopupActions {
  JPopupMenu getDataPopupActions(RepositoryExplorer explorer, FileObject selected);

  JPopupMenu getFolderPopupActions(RepositoryExplorer explorer, FileObject selected);

  JPopupMenu getRootPopupActions(RepositoryExplorer explorer, FileObject selected);
}
