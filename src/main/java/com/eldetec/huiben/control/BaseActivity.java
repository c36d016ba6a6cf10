/*
 * Shared parent of the app's screens; it adds nothing to GeekActivity.
 */
package com.eldetec.huiben.control;

import com.eldetec.android.geek.GeekActivity;

public class BaseActivity extends GeekActivity {

}
