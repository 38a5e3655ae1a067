package databinding

import android.view.View

/** A screen's root and its one view. */
class ScreenBinding(tag: Int, val root: View, val view: View)
