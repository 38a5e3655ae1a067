/*
 * Dispatches a dialog button press on an integer chosen at construction, casting the single
 * untyped argument to the type that branch needs. Values 0, 1, 2 and 4 forward the dialog and
 * button index to a static handler. Value 3 rebuilds a device-auth dialog's content and restarts
 * login with its current request state. Any other value opens the system app-details settings
 * screen for the activity's own package.
 */
package com.applovin.impl.mediation.debugger

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

import com.rennolix.Downloader.Video.Downloader.PermissionActivity
import com.facebook.login.DeviceAuthDialog
import com.onesignal.notifications.internal.registration.impl.RegistrationPrompt

class DialogClickListener(private val params: Any?, private val typeAction: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        when (typeAction) {
            0 -> DebuggerAlert.onAlertClick(params as DebuggerAlert, di, i)
            1 -> com.applovin.impl.privacy.link.LinkAlert.onLinkAlertClick(params as Uri, di, i)
            2 -> com.applovin.impl.sdk.alert.ActionAlert.onActionAlertClick(params as Runnable, di, i)
            3 -> {
                val deviceAuthDialog = params as DeviceAuthDialog
                // The content is rebuilt and set before login restarts; a null dialog or null
                // request state just skips that step.
                val contentView: View = deviceAuthDialog.initializeContentView(false)
                val dialog = deviceAuthDialog.dialog
                if (dialog != null) {
                    dialog.setContentView(contentView)
                }
                val requestState = deviceAuthDialog.currentRequestState
                if (requestState != null) {
                    deviceAuthDialog.startLoginWithCode(requestState)
                }
            }

            4 -> RegistrationPrompt.DialogCallbacks.onDialogClick(params as RegistrationPrompt?, di, i)
            else -> {
                val context = params as PermissionActivity
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package URI built from the app's own package name makes the settings
                    // screen show this app's details page.
                    data = Uri.fromParts("package", context.packageName, null)
                }
                context.startActivity(intent)
            }
        }
    }
}
