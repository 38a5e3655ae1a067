package dialogs

import android.app.Dialog
import android.content.Context

/** The window of the download-format dialog. */
class AppDialog(context: Context) : Dialog(context)
