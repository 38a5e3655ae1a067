// Stand-in for AppLovin's mediation debugger alert: its button dismisses it.
package com.applovin.impl.mediation.debugger;

import android.content.DialogInterface;

public class DebuggerAlert {
    public static void onAlertClick(DebuggerAlert alert, DialogInterface di, int i) { di.dismiss(); }
}
