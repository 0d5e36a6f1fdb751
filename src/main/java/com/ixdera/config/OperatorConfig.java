/*
 * Carries a single static, writable carrier-type flag for other code to read.
 */
package com.ixdera.config;

/**
 * 运营商版本的配置
 */
public class OperatorConfig {

	public static class Carrier {

		/**
		 * 0 所有运营商的号码，1 只有电信(CDMA)号码。本应用是电信版
		 */
		public static int type = 1;
	}
}
