/*
 * Stand-in for Baidu Frontia's application base class (com.baidu.frontia.FrontiaApplication), a
 * closed SDK that no registry serves. It is a plain android.app.Application: the SDK start-up it
 * did is not rebuilt.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
