// Stand-in for the Facebook SDK's web dialog: cancel() cancels it as any Dialog.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class N_2 extends Dialog {
    public N_2(Context context) { super(context); }
}
