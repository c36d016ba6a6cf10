/*
 * Application subclass that adds nothing to GeekApplication; MainActivity reads getPackage through
 * it.
 */
package com.eldetec.huiben.bo;

import com.eldetec.android.geek.GeekApplication;

public class BaseApplication extends GeekApplication {

}
