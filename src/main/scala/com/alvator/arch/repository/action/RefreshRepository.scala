package com.alvator.arch.repository.action

import java.awt.event.ActionEvent

import com.alvator.arch.ArchAction
import com.alvator.v2.repository.Repository

/** Re-reads the repository, so the open tree shows what changed on disk. */
class RefreshRepository(repository: Repository) extends ArchAction("Repository.Refresh") {
  def actionPerformed(e: ActionEvent): Unit = repository.refresh()
}
