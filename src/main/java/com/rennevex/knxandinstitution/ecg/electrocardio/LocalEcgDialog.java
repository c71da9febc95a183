/*
 * Shows a modal dialog from a fixed layout with a title, a message and up to three buttons, each
 * passing its click to an optional callback. The constructor fixes which parts are visible, while
 * setTitle, setMessage and the three listener setters only store values in fields. onCreate then
 * runs initView, initData and initEvent in that order, copying visibility, text and colors into
 * the views. Text and colors set after the dialog is created therefore don't reach the screen, but
 * callbacks do, because each click handler reads its field at click time.
 */
package com.rennevex.knxandinstitution.ecg.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;

public class LocalEcgDialog extends Dialog{
    private View view1,view2;
    private String titleStr;
    private String messageStr;
    /**
     * Optional callbacks; a null one makes its button's click do nothing.
     */
    private onPalyOnclickListener palyOnclickListener;
    private onSaveOnclickListener saveOnclickListener;
    private onUploadOnclickListener uploadOnclickListener;
    private Button btn_paly,btn_save,btn_upload;
    /**
     * Custom button labels, null until a setter gets non-null text; while null, the layout's own
     * label stays.
     */
    private String btn_palyStr,btn_saveStr,btn_uploadStr;
    private String btn_palyStrColor,btn_saveStrColor,btn_uploadStrColor;
    private TextView messageTv;
    private TextView titleTv;
    /**
     * Boxed, but assigned only from primitive constructor arguments, so initView's unboxing never
     * meets null.
     */
    private Boolean showUpload,showSave,showTitle,showPaly;
    /**
     * Each flag set to true shows its part and false hides it with GONE. showUpload and showSave
     * also toggle their divider views, view2 and view1.
     */
    public LocalEcgDialog(Context context,boolean showUpload,boolean showSave,boolean showTitle,boolean showPaly) {
        super(context, R.style.MyDialog);
        this.showUpload = showUpload;
        this.showSave = showSave;
        this.showTitle =showTitle;
        this.showPaly = showPaly;
    }
    /**
     * A null str or strColor keeps the earlier value, but the listener is always replaced, so
     * passing null clears it.
     */
    public void setSaveOnclickListener(String str,String strColor,onSaveOnclickListener onSaveOnclickListener) {
        if (str != null) {
            this.btn_saveStr = str;
        }
        if (strColor != null) {
            this.btn_saveStrColor = strColor;
        }
        this.saveOnclickListener= onSaveOnclickListener;
    }
    /**
     * Same rule as the save setter: null text or color keeps the earlier value, and the listener
     * is replaced.
     */
    public void setPalyOnclickListener(String str,String strColor,onPalyOnclickListener onPalyOnclickListener) {
        if (str != null) {
            this.btn_palyStr = str;
        }
        if (strColor != null) {
            this.btn_palyStrColor= strColor;
        }
        this.palyOnclickListener= onPalyOnclickListener;
    }
    public void setUploadOnclickListener(String str,String strColor, onUploadOnclickListener onUploadOnclickListener) {
        if (str != null) {
            this.btn_uploadStr = str;
        }
        if (strColor != null) {
            this.btn_uploadStrColor= strColor;
        }
        this.uploadOnclickListener= onUploadOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loacl_ecg_layout);
        // Taps outside the window don't dismiss the dialog.
        setCanceledOnTouchOutside(false);
        // initView must run first, since initData and initEvent use the button and text view
        // fields it fills.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        btn_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a callback set after onCreate still takes
                // effect.
                if(palyOnclickListener!=null){
                    palyOnclickListener.onPalyClick();
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(saveOnclickListener!=null){
                    saveOnclickListener.onSaveClick();
                }
            }
        });
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uploadOnclickListener!=null){
                    uploadOnclickListener.onUploadClick();
                }
            }
        });
    }


    /**
     * A null title or message leaves the layout's own text in place.
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        if (messageStr != null) {
            messageTv.setText(messageStr);
        }

        //如果设置按钮的文字
        if (btn_palyStr != null) {
            btn_paly.setText(btn_palyStr);
            // The color is parsed only when custom text and a color are set, and must be a color
            // string such as "#FF0000".
            if (btn_palyStrColor != null) {
                btn_paly.setTextColor(Color.parseColor(btn_palyStrColor));
            }
        }

        //如果设置按钮的文字
        if (btn_saveStr != null) {
            // Like the play button, save's color applies only together with custom text; a color
            // alone is ignored.
            btn_save.setText(btn_saveStr);
            if (btn_saveStrColor != null) {
                btn_save.setTextColor(Color.parseColor(btn_saveStrColor));
            }
        }

        //如果设置按钮的文字
        if (btn_uploadStr != null) {
            btn_upload.setText(btn_uploadStr);
            if (btn_uploadStrColor != null) {
                btn_upload.setTextColor(Color.parseColor(btn_uploadStrColor));
            }
        }
    }


    /**
     * Must run after setContentView, as the ids are looked up in that layout.
     */
    private void initView() {
        btn_paly = (Button) findViewById(R.id.btn_paly);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        messageTv = (TextView) findViewById(R.id.message);
        titleTv = (TextView) findViewById(R.id.title);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        if(showUpload){
            view2.setVisibility(View.VISIBLE);
            btn_upload.setVisibility(View.VISIBLE);
        }else {
            view2.setVisibility(View.GONE);
            btn_upload.setVisibility(View.GONE);
        }
        if (showSave){
            btn_save.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
        }else {
            view1.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
        }
        if(showTitle){
            titleTv.setVisibility(View.VISIBLE);
        }else {
            titleTv.setVisibility(View.GONE);
        }
        if(showPaly){
            btn_paly.setVisibility(View.VISIBLE);
        }else {
            btn_paly.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the text only; initData puts it into the layout's title view, and Dialog's window
     * title is left unchanged.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * One no-argument callback per button, registered through the matching setter.
     */
    public interface onSaveOnclickListener{
        void onSaveClick();
    }
    public interface onUploadOnclickListener{
        void onUploadClick();
    }
    public interface onPalyOnclickListener{
        void onPalyClick();
    }
}
