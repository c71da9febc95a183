/*
 * Builds a popup from preview_popup_window with three text entries, me, other and tv_send, all
 * sending clicks to one listener from the caller. Unlike MenuPopwindow it highlights nothing; the
 * caller sets the size, and the background is fully transparent.
 */
package com.rennevex.knxandinstitution.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class PreviewPopwindow extends PopupWindow {
	
	private View mainView;
	private TextView me;
	private TextView tv_send;
	private TextView other;

	public PreviewPopwindow(Activity context, View.OnClickListener itemsOnClick, int width, int height) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(R.layout.preview_popup_window, null);
		me = (TextView) mainView.findViewById(R.id.me);
		other = (TextView) mainView.findViewById(R.id.other);
		tv_send = (TextView) mainView.findViewById(R.id.tv_send);
		// With a null listener none of the three entries reacts to clicks.
		if (itemsOnClick != null){
			me.setOnClickListener(itemsOnClick);
			other.setOnClickListener(itemsOnClick);
			tv_send.setOnClickListener(itemsOnClick);
		}
		this.setContentView(mainView);
		this.setWidth(width);
		this.setHeight(height);
		this.setAnimationStyle(R.style.AnimTools);
		// An alpha of zero makes the window frame invisible around the inflated layout.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}

}
