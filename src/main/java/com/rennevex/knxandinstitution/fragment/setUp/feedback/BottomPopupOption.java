/*
 * Builds a full-width menu anchored to the bottom of the activity's window. It creates one
 * inflated row per text given to setItemText, above a cancel row. A click on a row passes that
 * row's position in the text array to the listener. The popup stays open until dismiss is called
 * or until cancel or an outside touch closes it. setItemText must be called before showPopupWindow
 * for its rows to appear. The listener is read at click time, so it may be set later.
 */
package com.rennevex.knxandinstitution.fragment.setUp.feedback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

/**
 * 底部弹出的选项菜单（如"拍照""选择相册"），点击某项回调它的序号，"取消"关闭菜单。
 */
public class BottomPopupOption {
    private Activity mContext;
    private PopupWindow mPopupWindow;
    /**
     * Null until setItemText is called; showPopupWindow then shows only the cancel row.
     */
    private String[] bottomItemText;
    private onPopupWindowItemClickListener mItemClickListener;

    public BottomPopupOption(Activity context) {
        this.mContext = context;
    }

    public void setItemText(String... items) {
        bottomItemText = items;
    }

    public void setItemClickListener(onPopupWindowItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void showPopupWindow() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_option, null);
        LinearLayout items = (LinearLayout) popupView.findViewById(R.id.bottom_popup_items);
        TextView cancel = (TextView) popupView.findViewById(R.id.bottom_popup_cancel);
        if (bottomItemText != null) {
            for (int i = 0; i < bottomItemText.length; i++) {
                // Copied into a final local so each row's listener keeps its own index rather than
                // the loop variable.
                final int index = i;
                TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.bottom_popup_item, items, false);
                item.setText(bottomItemText[i]);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(index);
                        }
                    }
                });
                items.addView(item);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Being focusable, with a background set and outside touch enabled, lets the back key and
        // a touch outside the popup close it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        // Each call inflates and shows a new window and stores it in mPopupWindow, which dismiss
        // closes.
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing before the first show or when the popup is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface onPopupWindowItemClickListener {
        void onItemClick(int index);
    }
}
