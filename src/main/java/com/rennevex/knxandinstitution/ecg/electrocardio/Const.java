/*
 * Shared ECG constants: lead count, sample rate and file-reading switch.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

public final class Const {
	public static final int	LeadNum = 12;
	public static final int	SampleRate = 500;

	public static final boolean bfromfile = false; //是否从文件里读取数据
}
