// Stand-in for the Facebook SDK's login handler: f() starts the login again.
package com.facebook.login;

public class g {
    public final Runnable login;

    public g(Runnable login) { this.login = login; }

    public void f() { login.run(); }
}
