// Stand-in for the Baidu Frontia SDK's application base class, which is not served: a plain
// android.app.Application, so that MyApplication's super.onCreate() runs.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
