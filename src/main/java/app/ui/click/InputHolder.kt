package app.ui.click

import android.widget.EditText

/** A screen part with a text input that ClickRouter kind 0 clears. */
interface InputHolder {
    val input: EditText?

    fun update()
}
