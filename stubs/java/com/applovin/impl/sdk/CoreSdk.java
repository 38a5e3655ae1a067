// Stand-in for the AppLovin SDK's core object, handed to its ad presenters.
package com.applovin.impl.sdk;

public class CoreSdk {
}
