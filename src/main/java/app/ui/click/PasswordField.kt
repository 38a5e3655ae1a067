package app.ui.click

import android.widget.EditText

/** A password field whose mask ClickRouter kind 2 toggles. */
interface PasswordField {
    val textView: EditText?

    fun update()
}
