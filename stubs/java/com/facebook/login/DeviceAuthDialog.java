// Stand-in for the Facebook SDK's device login dialog: login with a code shows the code.
package com.facebook.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DeviceAuthDialog {
    private final Context context;
    private TextView codeView;
    public final Dialog dialog;
    public final String currentRequestState;

    public DeviceAuthDialog(Context context, Dialog dialog, String currentRequestState) {
        this.context = context;
        this.dialog = dialog;
        this.currentRequestState = currentRequestState;
    }

    public View initializeContentView(boolean isSmartLogin) { return codeView = new TextView(context); }

    public void startLoginWithCode(String code) { codeView.setText(code); }
}
