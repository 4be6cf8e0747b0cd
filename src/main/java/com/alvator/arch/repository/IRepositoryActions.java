package com.alvator.arch.repository;

import com.alvator.arch.mime.MIMEEntry;
import com.alvator.v2.repository.FileObject;

import javax.swing.Action;

public interface IRepositoryActions {
  /** The action that opens file with the desktop's application for its MIME entry. */
  Action getOpenExternalAction(FileObject file, MIMEEntry me);
}
