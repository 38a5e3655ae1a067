package app.ui.click

/** A screen that ClickRouter kind 1 refreshes. */
interface Screen { fun refresh() }
