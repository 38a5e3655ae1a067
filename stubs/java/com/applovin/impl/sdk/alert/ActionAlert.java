// Stand-in for the AppLovin SDK's action alert: its button runs the action.
package com.applovin.impl.sdk.alert;

import android.content.DialogInterface;

public class ActionAlert {
    public static void onActionAlertClick(Runnable action, DialogInterface di, int i) { action.run(); }
}
