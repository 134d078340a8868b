/*
 * Translates server error codes into Chinese messages for display.
 */
package com.bm.xiaohuolang.utils.common;

//错误码的转换
public class ConvertErrorMsg {
	public static String convert(String errorMsz) {
		// Codes are checked in order with equalsIgnoreCase, so "param_error" and "PARAM_ERROR"
		// give the same text; a null argument throws NullPointerException on this first call.
		if (errorMsz.equalsIgnoreCase("PARAM_ERROR")) {
			return "参数错误";
		} else if (errorMsz.equalsIgnoreCase("PARAM_NULL")) {
			return "参数为空";
		} else if (errorMsz.equalsIgnoreCase("PARAM_ILLEGAL")) {
			return "参数不合法";
		} else if (errorMsz.equalsIgnoreCase("PARAM_EXIST")) {
			return "参数已被使用";
		} else if (errorMsz.equalsIgnoreCase("PARAM_EMPTY")) {
			return "结果为空";
		} else if (errorMsz.equalsIgnoreCase("SERVER_ERROR")) {
			return "app端调用接口服务器异常";
		} else if (errorMsz.equalsIgnoreCase("URL_ERROR")) {
			return "app端url有误";
		} else if (errorMsz.equalsIgnoreCase("UNKNOW_ERROR")) {
			return "app端未知异常";
		} else if (errorMsz.equalsIgnoreCase("DATA_ACCESS_ERROR")) {
			return "app端服务接口数据层异常";
		} else if (errorMsz.equalsIgnoreCase("SYSTEM_ERROR")) {
			return "系统运行异常";
		} else if (errorMsz.equalsIgnoreCase("APP_REQUEST_ERROR")) {
			return "客户端请求异常";
		} else if (errorMsz.equalsIgnoreCase("Code_delay")) {
			return "验证码失效";
		} else if (errorMsz.equalsIgnoreCase("Code_or_mobile_error")) {
			return "验证码或者手机号码输入错误";
		} else if (errorMsz.equalsIgnoreCase("Send_error")) {
			return "发送失败";
		}

		// Any code not listed, including an empty string, falls through to this generic
		// undefined-error message.
		return "未定义的异常";
	}
}
