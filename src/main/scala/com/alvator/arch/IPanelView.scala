package com.alvator.arch

/** A view a FileType may create for a file; no file type in this build creates one. */
trait IPanelView
