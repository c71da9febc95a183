/*
 * Handler that turns message codes for BTHolterPlaybackTool into calls on that tool: ending
 * discovery, writing the free command, or requesting the collect event list or the total collect
 * time, all on the looper the handler is bound to.
 */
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
		case BTHolterPlaybackTool.DISCOVER_FINISHED:
			// Discovery is cancelled only while it is still running, so a late message does
			// nothing.
			if(tool.mBTAdapter.isDiscovering()) {
				tool.mBTAdapter.cancelDiscovery();
			}
			break;
		case BTHolterPlaybackTool.START_TO_WRITE_FREE_CMD:
			tool.writeFreeCmdToDevice();
			break;
		case BTHolterPlaybackTool.HOLTER_COLLECT_EVENT_LIST:
			tool.sendCmdToGetCollectEvent();
			break;
		case BTHolterPlaybackTool.HOLTER_COLLECT_TOTAL_TIME:
			tool.sendCmdToGetCollectTotalTime();
			break;			
		// Any other message code is ignored.
		default:
			break;
		}
	}
}
