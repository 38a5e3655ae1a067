// Stand-in for the Material date picker's dialog: d() dismisses it.
package com.google.android.material.datepicker;

import android.app.Dialog;
import android.content.Context;

public class q_2 extends Dialog {
    public q_2(Context context) { super(context); }

    public void d() { dismiss(); }
}
