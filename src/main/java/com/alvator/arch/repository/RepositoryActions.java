/*
 * Supplies the Swing actions used on repository entries: add and rename folder, copy, paste,
 * delete, and open in an external program. Static factory methods create a new ArchAction subclass
 * on each call. Most of these actions fix their enabled state in the constructor from the target's
 * writability, so a menu reflects the state at the time it was built. Copy and Paste communicate
 * through the clipboard as text lines of the form "repository:<path>". Copy and Delete read the
 * current selection from the RepositoryExplorer fetched with Elixir.get rather than taking it as
 * an argument.
 */
package com.alvator.arch.repository;

import com.alvator.arch.ArchAction;
import com.alvator.arch.Elixir;
import com.alvator.arch.ElixirFrame;
import com.alvator.arch.ElixirJ;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.mime.MIMEEntry;
import com.alvator.arch.repository.action.RefreshRepository;
import com.alvator.arch.wizard.AddFolderWizard;
import com.alvator.arch.wizard.RenameFolderWizard;
import com.alvator.i18n.Bundle;
import com.alvator.i18n.I18NUtil;
import com.alvator.repository.local.LocalFileObject;
import com.alvator.ui.ClipboardUtil;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class RepositoryActions implements IRepositoryActions {
  @Override
  public Action getOpenExternalAction(FileObject file, MIMEEntry me) {
    // Interface entry point that delegates to the static factory, so both routes build the same
    // OpenExternal action.
    return openExternal(file, me);
  }

  public static Action getRefreshRepository(Repository repo) {
    return new RefreshRepository(repo);
  }

  public static Action getAddFolder(FileObject file) {
    return new AddFolder(file);
  }

  public static Action getRenameFolder(FileObject file) {
    return new RenameFolder(file);
  }

  public static Action getCopy() {
    return new Copy();
  }

  public static Action getPaste(FileObject dest) {
    return new Paste(dest);
  }

  public static Action getDelete() {
    return new DeleteFileObject();
  }

  public static Action openExternal(FileObject file, MIMEEntry mimeEntry) {
    return new OpenExternal(file, mimeEntry);
  }

  private static class AddFolder extends ArchAction {
    public AddFolder(FileObject file) {
      super("Repository.AddFolder");
      this.file = file;
      // Enabled state is computed once here; a later change in writability does not update an
      // action that already exists.
      setEnabled(file.canWrite());
    }

    private static final long serialVersionUID = 1L;
    private FileObject file;

    @Override
    public void actionPerformed(ActionEvent ev) {
      m_Log.info("add folder " + file.getPath());
      ElixirFrame elixir = Elixir.get(ElixirFrame.class);
      AddFolderWizard wizard = new AddFolderWizard(file);
      // The wizard does the actual folder creation; this action only opens it in the main frame.
      elixir.showWizard(wizard);
    }

  }

  private static class RenameFolder extends ArchAction {

    private static final long serialVersionUID = 1L;
    private FileObject file;

    public RenameFolder(FileObject file) {
      super("Repository.RenameFolder");
      this.file = file;
      setEnabled(file.canWrite());
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      m_Log.info("rename folder " + file.getPath());
      ElixirFrame elixir = Elixir.get(ElixirFrame.class);
      RenameFolderWizard wizard = new RenameFolderWizard(file);
      elixir.showWizard(wizard);
    }

  }

  private static class Copy extends ArchAction {
    private static final long serialVersionUID = 1L;

    public Copy() {
      super("Copy");
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      // Builds one line per selected entry, joined by the platform line separator with no trailing
      // separator, e.g. selected paths /a/x and /b give "repository:/a/x", a separator, then
      // "repository:/b". Line order follows the selection set's iteration order.
      StringBuilder ids = new StringBuilder();
      String sep = System.getProperty("line.separator");

      RepositoryExplorer explorer = Elixir.get(RepositoryExplorer.class);
      Set set = explorer.getSelectionJ();
      Iterator it = set.iterator();
      while (it.hasNext()) {
        FileObject fo = (FileObject) it.next();
        ids.append("repository:" + fo.getPath());
        if (it.hasNext())
          ids.append(sep);
      }
      // Replaces the clipboard text; an empty selection writes an empty string.
      ClipboardUtil.setText(ids.toString());
    }

  }

  private static class Paste extends ArchAction {
    private static final long serialVersionUID = 1L;
    /**
     * Must match the prefix Copy writes, or pasted lines are skipped.
     */
    private static final String PREFIX = "repository:";
    private FileObject dest;

    public Paste(FileObject dest) {
      super("Paste");
      this.dest = dest;
      setEnabled(dest.canWrite());
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      // Copies each file or folder named by a "repository:<path>" line, as Copy writes them, into
      // dest. A failed copy reports an error and moves on to the remaining lines.
      Repository repo = Elixir.get(Repository.class);
      // "\\R" matches any line-break sequence, so both \n and \r\n separators split correctly.
      // Lines without the prefix, such as unrelated clipboard text, are ignored.
      for (String line : ClipboardUtil.getText().split("\\R")) {
        if (!line.startsWith(PREFIX))
          continue;
        String path = line.substring(PREFIX.length());
        m_Log.info("paste " + path + " into " + dest.getPath());
        try {
          FileObject fo = repo.getFileJ(path);
          // A path the repository cannot resolve is turned into an IOException, so it takes the
          // same error path as a failed copy.
          if (fo == null)
            throw new FileNotFoundException(path);
          fo.copyTo(dest);
        } catch (IOException ioe) {
          // Reports the failed path and continues the loop with the next line.
          ElixirJ.error(I18NUtil.getString(Bundle.ARCH, "RepositoryActions.CANT_PASTE", path));
        }
      }
    }

  }

  private static class DeleteFileObject extends ArchAction {

    private static final long serialVersionUID = 1L;

    public DeleteFileObject() {
      super("Repository.RemoveFileObject");

      /* Disabled if any selected file object is not writable */
      RepositoryExplorer explorer = Elixir.get(RepositoryExplorer.class);
      Set set = explorer.getSelectionJ();
      Iterator it = set.iterator();

      // Starts at true and ANDs in each entry's writability, so one read-only entry disables the
      // action while an empty selection leaves it enabled.
      this.enabled = true;
      while (it.hasNext()) {
        FileObject fo = (FileObject) it.next();
        this.enabled = enabled && fo.canWrite();

      }
      setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {

      RepositoryExplorer explorer = Elixir.get(RepositoryExplorer.class);
      Set set = explorer.getSelectionJ();
      // Confirmation is asked only when more than one entry is selected, so a single entry is
      // deleted without a prompt. Any answer other than Yes, including closing the dialog,
      // cancels.
      if (set.size() > 1) {
        String title = Bundle.ARCH.getString("RepositoryExplorer.ELIXIR_REPOSITORY");
        String msg = Bundle.ARCH.getString("RepositoryExplorer.CONFIRM_DELETE");
        int rc =
            JOptionPane.showConfirmDialog(explorer.getComponent(), msg, title,
                JOptionPane.YES_NO_OPTION);
        if (rc != JOptionPane.YES_OPTION)
          return;
      }
      // Drops entries whose ancestor is also selected, since deleting the ancestor covers them;
      // e.g. a selection of /a and /a/b leaves only /a to delete.
      removeChildren(set);
      Iterator it = set.iterator();
      while (it.hasNext()) {
        FileObject fo = (FileObject) it.next();
        m_Log.info("remove file object " + fo.getPath());
        try {
          fo.delete();
        } catch (IOException ioe) {
          // A failed delete reports the entry's name and the loop goes on with the remaining
          // entries.
          ElixirJ.error(I18NUtil.getString(Bundle.ARCH, "RepositoryActions.CANT_REMOVE", fo.getName()));
        }
      }
    }

    private static void removeChildren(Set set) {
      // Iterating a copy lets entries be removed from set without disturbing the iteration.
      Set tmp = new HashSet();
      tmp.addAll(set);
      Iterator it = tmp.iterator();
      while (it.hasNext()) {
        FileObject fo = (FileObject) it.next();
        // Starts at the parent so an entry never counts as its own ancestor. The topmost selected
        // ancestor is never removed, so each removed entry still has a remaining ancestor.
        if (hasAncestor(fo.getParent(), set))
          set.remove(fo);
      }
    }

    /**
     * Walks up the parent chain until a parent is null or is in set. Membership depends on
     * FileObject's equals and hashCode.
     */
    private static boolean hasAncestor(FileObject fo, Set set) {
      if (fo == null)
        return false;
      if (set.contains(fo))
        return true;
      return hasAncestor(fo.getParent(), set);

    }
  }

  private static class OpenExternal extends ArchAction {

    private static final long serialVersionUID = 1L;
    private FileObject file;
    private MIMEEntry me;

    public OpenExternal(FileObject file, MIMEEntry me) {
      super("Repository.OpenExternal");
      this.file = file;
      this.me = me;
      boolean isSupported = false;
      // Enabled only for a LocalFileObject on a platform whose Desktop supports the OPEN action.
      boolean isLocalFs = this.file instanceof LocalFileObject;
      if (isLocalFs) {
        if (Desktop.isDesktopSupported()) {
          Desktop desktop = Desktop.getDesktop();
          isSupported = desktop.isSupported(Desktop.Action.OPEN);
        }
      }
      setEnabled(isLocalFs && isSupported);
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
      m_Log.info("open external program " + file.getPath());
      // The cast matches the constructor's check, which enables the action only for a
      // LocalFileObject.
      final File f = ((LocalFileObject) file).getLocalFile();
      try {
        // Hands the file to the platform's default application for its type.
        Desktop.getDesktop().open(f);
      } catch (final IOException e) {
        // The failure is logged with its stack trace and also shown to the user.
        m_Log.error("Error opening file: " + e, e);
        ElixirJ.userError("Error opening file: " + e);
      }
    }

  }

  /**
   * Shared by all the nested actions for their info and error messages.
   */
  static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(RepositoryActions.class);
}
