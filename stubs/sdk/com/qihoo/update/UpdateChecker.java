/*
 * Stand-in for the 360 update SDK's UpdateChecker (com.qihoo.update): it would offer a found
 * update in a dialog and download it from the 360 app store, which is not had here, so no update
 * is applied.
 */
package com.qihoo.update;

import com.qihoo.product.ApkUpdateInfo;

class UpdateChecker
{
	boolean check(ApkUpdateInfo info)
	{
		return false;
	}
}
