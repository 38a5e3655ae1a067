// Stand-in for an AppLovin SDK ad view's click handler: runs its action.
package com.applovin.impl.a.a;

import android.view.View;

public class a_2 {
    public final Runnable action;

    public a_2(Runnable action) { this.action = action; }

    public static void f(a_2 a, View v) { a.action.run(); }
}
