/*
 * Static checks for form input, each showing a toast through PrintUtil when it rejects. Every is*
 * method returns true when the input fails, so callers treat the result as an error flag;
 * matcherRealName and matcherEmail instead return true on a match and show nothing. isIDNumber
 * calls isNumeric for its digit check, then reads the birth month and day from fixed positions.
 */
package com.eldetec.huiben.util;

import android.text.TextUtils;

import com.eldetec.android.geek.utils.PrintUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {
	/**
	 * 验证邮政编码
	 * @param postCode
	 */
	public static boolean isPostCode(String postCode) {
		// Six digits with a non-zero first digit; Pattern.matches needs the whole string to match,
		// so "100080" passes and "012345" or "1000801" fail.
		String reg = "[1-9]\\d{5}";
		boolean error = false;// 包含非正确字符, 出现错误
		if (!Pattern.matches(reg, postCode)) {
			error = true;
			PrintUtil.toastMakeText("不是正确的邮政编码");
		}
		return error;
	}

	/**
	 * 验证身份证号码
	 * @param idNumber
	 * 15位身份证: 第7—12位：出生年月日，比如“670401”代表1967年4月1日。
	 * 第13—14位：地区码，同一地区的组码（NN）。
	 * 第15位：性别，奇数表示男性，偶数表示女性。
	 * 18位身份证：
	 * 第7-10位为出生年份(四位数)
	 * 11-12位为出生月份
	 * 13-14位为出生日期
	 */
	public static boolean isIDNumber(String idNumber) {
		// Starts as true so each rejecting branch only needs its toast; only the last branch,
		// reached after every check passes, clears it.
		boolean error = true;
		if(TextUtils.isEmpty(idNumber)){
			PrintUtil.toastMakeText("身份证号码没有输");
		}else if (idNumber.length() != 15 && idNumber.length() != 18) {
			PrintUtil.toastMakeText("身份证号码长度不对，请检查");
		}
		// 判断是否是纯数字
		else if ((idNumber.length() == 15 && isNumeric(idNumber, "15位身份证必须是纯数字，请重新输入"))
				|| (idNumber.length() == 18 && isNumeric(idNumber.substring(0,17), "18位身份证号码除最后一位外,都应该是数字，请重新输入"))) {
		}else {
			// 如果通过该验证，说明身份证格式正确，但准确性还需计算
			// 15位身份证的出生日期为两位年份，月日因此前移两位
			int offset = idNumber.length() == 15 ? 2 : 0;
			// isNumeric returns true on a non-digit, so the empty branch above takes bad input
			// after its toast and only digit strings reach here. For 18 characters offset is 0:
			// month is chars 10–11, day 12–13; for 15, offset 2 shifts them to 8–9 and 10–11.
			String year = idNumber.substring(6, 10 - offset);
			String month = idNumber.substring(10 - offset, 12 - offset);
			String day = idNumber.substring(12 - offset, 14 - offset);
			// Month must be 1–12 and day 1–31; the day is not compared with the month's length.
			if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
				PrintUtil.toastMakeText("身份证月份无效，请检查");
			}else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
				PrintUtil.toastMakeText("身份证月份无效，请检查");
			}else {
				error = false;
			}
		}
		return error;
	}

	/*
	 * 该方法用于确定用户输入的字符是否都是数字
	 */
	public static boolean isNumeric(String str, String info) {
		boolean error = false;// 包含非数字字符, 出现错误
		// The * also accepts the empty string, so "" counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			error = true;
			PrintUtil.toastMakeText(info);
		}
		return error;
	}

	/** 
	 * 要验证真实姓名是否合法 
	 * @param name 
	 */
	public static boolean isRealName(String name) {
		if(TextUtils.isEmpty(name)){
			PrintUtil.toastMakeText("真实姓名没有输");
			return true;
		}
		// Two to seven characters, all in the U+4E00–U+9FA5 ideograph range; letters, digits or
		// spaces make it fail.
		String regx = "(([\u4e00-\u9fa5]{2,7}))";
		if (Pattern.matches(regx, name)) {
			return false;
		} else {
			PrintUtil.toastMakeText("真实姓名输入有误，仅限输入汉字");
		}
		return true;
	}

	/**
	 * Same pattern as isRealName but with the opposite sense and no toast; empty or null input
	 * gives false.
	 */
	public static boolean matcherRealName(String name) {
		if(TextUtils.isEmpty(name)){
			return false;
		}
		String regx = "(([\u4e00-\u9fa5]{2,7}))";
		if (Pattern.matches(regx, name)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 验证邮箱是否符合要求
	 */
	public static boolean isEmail(String content) {
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})");
		Matcher mc = pattern.matcher(content);
		if(!mc.matches()){
			PrintUtil.toastMakeText("请输入正确的邮箱");
			return true;
		}
		return false;
	}
	
	/**
	 * 验证邮箱是否符合要求
	 */
	public static boolean matcherEmail(String email) {
		// Same pattern as isEmail, returning true on a match with no toast.
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+([A-Za-z]{2,4})");
		Matcher mc = pattern.matcher(email);
		return mc.matches();
	}
	
	/**
	 * 验证用户名格式
	 * @param name
	 */
	public static boolean isUserName(String name) {
		if(TextUtils.isEmpty(name)){
			PrintUtil.toastMakeText("用户名为空");
			return true;
		}
		// Bounds are inclusive and count chars, so 2 and 20 both pass.
		if(name.length()>=2&&name.length()<=20){
			return false;
		}else{
			PrintUtil.toastMakeText("用户名长度为2-20");
			return true;
		}
	}
	
	/**
	 * 验证密码格式
	 * @param password
	 */
	public static boolean isPassword(String password) {
		if(TextUtils.isEmpty(password)){
			PrintUtil.toastMakeText("密码为空");
			return true;
		}
	    if(password.length()>=6&&password.length()<=20){
			return false;
		}else{
			PrintUtil.toastMakeText("密码长度为6-20");
			return true;
		}
	}
	
	/**
	 * 验证手机号格式
	 * @param mobile
	 */
	public static boolean isMobile(String mobile) {
		if(TextUtils.isEmpty(mobile)){
			PrintUtil.toastMakeText("手机号为空");
			return true;
		}
		// Only the length is checked, so any 11 characters pass.
		if(mobile.length()!=11){
			PrintUtil.toastMakeText("手机号码格式不对");
			return true;
		}else{
			return false;
		}
	}
}
