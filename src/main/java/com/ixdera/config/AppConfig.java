package com.ixdera.config;

/**
 * 应用内的固定配置
 */
public class AppConfig {

	/**
	 * 职业
	 */
	public static class Job {

		/** 与R.array.jobNames一一对应的图标，0表示用默认图标 */
		public static int[] ICONS = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}
}
