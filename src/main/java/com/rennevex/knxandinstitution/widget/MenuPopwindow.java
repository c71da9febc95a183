/*
 * Builds a popup with two text entries, me and other, from menu_popup_window. It highlights the
 * entry chosen by REPLY and sends clicks on both entries to one listener from the caller. The
 * caller sets the size, and the transparent background leaves only the inflated layout visible.
 */
package com.rennevex.knxandinstitution.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class MenuPopwindow extends PopupWindow {

	private View mainView;
	private TextView me;
	private TextView other;

	public MenuPopwindow(Activity context, View.OnClickListener itemsOnClick, int width, int height, int REPLY) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mainView = inflater.inflate(R.layout.menu_popup_window, null);
		me = (TextView) mainView.findViewById(R.id.me);
		other = (TextView) mainView.findViewById(R.id.other);
		// Highlight the selected entry
		if (REPLY == 1){
			me.setTextColor(Color.parseColor("#7ad07f"));
			other.setTextColor(Color.parseColor("#717171"));
		}else {
			other.setTextColor(Color.parseColor("#7ad07f"));
			me.setTextColor(Color.parseColor("#717171"));
		}
		// With a null listener neither entry reacts; with one shared listener the caller tells the
		// entries apart by view id.
		if (itemsOnClick != null){
			me.setOnClickListener(itemsOnClick);
			other.setOnClickListener(itemsOnClick);
		}
		this.setContentView(mainView);
		this.setWidth(width);
		this.setHeight(height);
		this.setAnimationStyle(R.style.AnimTools);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}

}
