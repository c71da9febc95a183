package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.os.Handler;
import android.os.Message;

/***
 * 消息事件的处理类
 * 
 *
 */
final class ToolMessageHandler extends Handler {
	private final BTHolterPlaybackTool tool;
	ToolMessageHandler(BTHolterPlaybackTool tool) {
		this.tool = tool;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 120:
			if(tool.mBTAdapter.isDiscovering()) {
				tool.mBTAdapter.cancelDiscovery();
			}
			break;
		case 181:
			tool.writeFreeCmdToDevice();
			break;
		case 182:
			tool.sendCmdToGetCollectEvent();
			break;
		case 183:
			tool.sendCmdToGetCollectTotalTime();
			break;			
		default:
			break;
		}
	}
}
