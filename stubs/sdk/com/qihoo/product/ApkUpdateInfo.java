/*
 * Stand-in for the 360 update SDK's ApkUpdateInfo (com.qihoo.product): a newer version the store
 * offers. No store is had here, so none is ever made.
 */
package com.qihoo.product;

public class ApkUpdateInfo {
}
