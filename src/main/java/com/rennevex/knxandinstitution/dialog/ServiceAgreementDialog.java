/*
 * Shows a modal consent dialog: a message with two tappable, recoloured bracketed phrases, plus
 * confirm and cancel buttons that pass taps to listeners set by the caller. Callers set button
 * labels and listeners before showing the dialog. onCreate then inflates the layout and runs
 * initView, initData and initEvent in that order, because the last two use the views that initView
 * finds. Each link phrase starts InformationDetailsActivity with "url" and "title" extras, through
 * the Context given to the constructor.
 */
package com.rennevex.knxandinstitution.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.utils.OnClickUtils;
import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.setUp.InformationDetailsActivity;

/**
 * 描述:服务协议弹窗
 */

public class ServiceAgreementDialog extends Dialog {

    private String titleStr;
    private String messageStr;
    private String yesStr, noStr;
    private TextView yes;
    private TextView no;
    private TextView titleTv;
    private TextView tv_contract;
    /**
     * Kept after construction so the link spans can start activities and sp2px can read display
     * metrics when the view is built.
     */
    private Context context;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public ServiceAgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    /**
     * A null label keeps the text already stored, or the layout's own text if none was stored. The
     * listener is always replaced, and a null listener makes the cancel button do nothing. The
     * label reaches the view only through initData in onCreate, so set it before the dialog is
     * first shown.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }


    /**
     * Same rules as setNoOnclickListener, for the confirm button: a null label keeps the current
     * text, and the label only takes effect if set before onCreate runs.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_agreement_layout);
        //按空白处不能取消弹窗
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();

    }

    /**
     * The handlers read the listener fields at tap time, so a listener set after the dialog is
     * shown still takes effect.
     */
    private void initEvent() {
        //点击确定按钮事件
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //点击取消按钮事件
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Labels are applied only when one was supplied, so a dialog with no labels keeps the button
     * texts from service_agreement_layout.
     */
    private void initData() {
        if (yesStr != null) {
            yes.setText(yesStr);
        }

        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.btn_commit);
        no = (TextView) findViewById(R.id.btn_cancle);
        tv_contract = (TextView) findViewById(R.id.tv_contract);

        //一部分颜色变色

        String msg = new String("您可以阅读完整版示例云《服务协议》与《隐私政策》后，再做出是否同意授权的决定。");

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);

        // Sets the whole message's size in pixels from 15 sp; for example, at a scaledDensity of
        // 3.0, sp2px returns 45.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(sp2px(context,15));

        builder.setSpan(sizeSpan, 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Offsets are char indices into msg: 11 to 17 covers the first bracketed phrase including
        // both brackets, and 18 to 24 covers the second. The character at 17, between them, keeps
        // the default colour. If msg changes, these offsets and the matching ClickableSpan offsets
        // must be recomputed together.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7ad07f")), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#7ad07f")), 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan userAgreementSpan = new ClickableSpan() {//协议点击事件
            @Override
            public void onClick(View widget) {
                // 跳转网页
                if (OnClickUtils.isNotFastClick()) {
                    // The activity opens only when OnClickUtils.isNotFastClick allows it; the
                    // highlight reset below runs either way.
                    Intent intent = new Intent(context, InformationDetailsActivity.class);
                    intent.putExtra("url", "https://docs.example/wyn_public/html/sla/示例云机构版服务协议.html");
                    intent.putExtra("title", "示例云服务协议");
                    context.startActivity(intent);
                }
                //去掉点击时的背景色
                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {//隐私点击事件
            @Override
            public void onClick(View widget) {
                // 跳转网页
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(context, InformationDetailsActivity.class);
                    intent.putExtra("url", "https://docs.example/web/legal/privacy.html");
                    intent.putExtra("title", "示例云隐私政策");
                    context.startActivity(intent);
                }
                //去掉点击时的背景色
                avoidHintColor(widget);

            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        //添加点击事件
        builder.setSpan(userAgreementSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyPolicySpan, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither phrase would respond to taps.
        tv_contract.setMovementMethod(LinkMovementMethod.getInstance());
        tv_contract.setText(builder);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    /**
     * A transparent highlight hides the tint that a TextView paints over a touched link span.
     * Views that are not TextViews are left unchanged.
     */
    private void avoidHintColor(View view) {//去除点击文字的时候，背景色
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * 按钮点击接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * Converts sp to whole pixels, rounding to nearest: 15 sp at a scaledDensity of 2.75 gives
     * 41.25 + 0.5 = 41.75, which the int cast truncates to 41.
     */
    public static int sp2px(Context context, float spValue) {//sp 转 px
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
