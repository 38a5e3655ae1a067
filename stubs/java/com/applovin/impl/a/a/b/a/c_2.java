// Stand-in for an AppLovin SDK list item's click handler: runs its action.
package com.applovin.impl.a.a.b.a;

import android.view.View;

public class c_2 {
    public final Runnable action;

    public c_2(Runnable action) { this.action = action; }

    public static void a(c_2 c, View v) { c.action.run(); }
}
