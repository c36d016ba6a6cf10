/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException.
 */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
