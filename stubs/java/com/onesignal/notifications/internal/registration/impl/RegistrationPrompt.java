// Stand-in for OneSignal's push registration prompt: its buttons dismiss it.
package com.onesignal.notifications.internal.registration.impl;

import android.content.DialogInterface;

public class RegistrationPrompt {
    public static class DialogCallbacks {
        public static void onDialogClick(RegistrationPrompt prompt, DialogInterface di, int i) { di.dismiss(); }
    }
}
