/*
 * Builds the form for sending a red packet into a group: a count, an amount that is either a
 * random-split total or a per-packet sum, a greeting, and optionally chosen recipients. The packet
 * info arrives through newInstance and onCreate. initViews binds the views and attaches
 * AmountTextWatcher and CountTextWatcher, which check each edit against this fragment's limits and
 * toggle the send button. onClick switches between random and normal mode, cycles greetings and
 * opens the member picker, whose answer onActivityResult turns into member mode. On send it fills
 * the packet info, requests pay info and starts payment when a network is present.
 */
package com.easemob.redpacketui.ui.group;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.PayInfoPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetUtils;
import com.easemob.redpacketui.ui.activity.RPGroupMemberActivity;
import com.easemob.redpacketui.utils.ClickUtil;
import com.easemob.redpacketui.utils.RPGroupMemberUtil;

import java.util.ArrayList;

/**
 * 群红包发包页
 */
public class GroupRedPacketFragment extends RedPacketBaseFragment {

    /**
     * Trimmed amount captured by the send handler and read by validateAmount.
     */
    private String amountText;

    /**
     * 红包个数
     */
    int packetCount = 1;
    /**
     * 红包总金额
     */
    TextView moneyTextView;
    /**
     * 金额
     */
    EditText moneyAmountEdit;
    /**
     * 拼手气
     */
    boolean randomMode = true;
    /**
     * 红包个数
     */
    EditText moneyCountEdit;

    /**
     * Slid in by the animation when the packet type is switched.
     */
    private View moneyAmountLayout;
    private TextView groupCountView;
    /**
     * Shows the random icon in random mode and the exclusive icon in member mode, and is hidden in
     * normal mode.
     */
    ImageView randomIconView;
    private EditText greetingsEdit;
    private TextView receiveNameView;

    TextView changeTypeView;
    TextView typeInfoView;
    TextView totalMoneyView;

    /**
     * Disabled at start; the two watchers and onActivityResult change its background and
     * clickability together.
     */
    Button putMoneyButton;

    /**
     * True after the picker returns someone other than the all-members entry; the count is then
     * locked at 1 and the type switch is hidden.
     */
    private boolean memberMode = false;
    private RPUserBean selectedMember;

    /**
     * Amount and count saved when the picker is opened outside member mode, and written back by
     * updateTypeUI. Both start empty, so switching type before ever opening the picker clears both
     * fields.
     */
    private String savedAmount = "";
    private String savedCount = "";
    /**
     * Last picker result, passed back to the picker as its starting selection.
     */
    private ArrayList<RPUserBean> selectedMembers;

    /**
     * Stores the packet info in the arguments under "money_info", where onCreate reads it back.
     */
    public static GroupRedPacketFragment newInstance(RedPacketInfo packetInfo) {
        GroupRedPacketFragment toBeReturned = new GroupRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", packetInfo);
        toBeReturned.setArguments(bundle);
        return toBeReturned;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        randomIconView = (ImageView) view.findViewById(R.id.iv_random_icon);
        groupCountView = (TextView) view.findViewById(R.id.tv_group_count);
        // Without a positive member count the count label is hidden.
        if(packetInfo.groupMemberCount <= 0) {
            groupCountView.setVisibility(View.GONE);
        } else {
            groupCountView.setText(String.format(getResources().getString(R.string.group_member_count), packetInfo.groupMemberCount));
        }
        // The member picker row is shown only when a group member listener has been registered.
        if(RPGroupMemberUtil.getInstance() != null && RPGroupMemberUtil.getInstance().getGroupMemberListener() != null) {
            view.findViewById(R.id.layout_members).setVisibility(View.VISIBLE);
        }
        moneyAmountLayout = view.findViewById(R.id.money_amount_layout);
        titleBar = getActivity().findViewById(R.id.title_bar);
        putMoneyButton = (Button) view.findViewById(R.id.btn_group_put_money);
        putMoneyButton.setOnClickListener(this);
        changeTypeView = (TextView) view.findViewById(R.id.tv_change_type);
        changeTypeView.setOnClickListener(this);
        typeInfoView = (TextView) view.findViewById(R.id.tv_type_info);
        // 切换祝福语
        view.findViewById(R.id.btn_layout).setOnClickListener(this);

        // 默认红包金额为0时的界面
        putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
        putMoneyButton.setClickable(false);

        TextView moneyCountView = (TextView) view.findViewById(R.id.tv_money_count);
        TextView moneyCountUnitView = (TextView) view.findViewById(R.id.tv_count_unit);
        totalMoneyView = (TextView) view.findViewById(R.id.tv_total_money);
        TextView moneyUnitView = (TextView) view.findViewById(R.id.tv_money_unit);
        moneyAmountEdit = (EditText) view.findViewById(R.id.et_money_amount);
        moneyCountEdit = (EditText) view.findViewById(R.id.et_money_count);
        moneyTextView = (TextView) view.findViewById(R.id.tv_money);
        greetingsEdit = (EditText) view.findViewById(R.id.et_greetings);
        greetingsEdit.setHint(hintTexts[0]);

        receiveNameView = (TextView) view.findViewById(R.id.tv_receive_name);
        view.findViewById(R.id.layout_members).setOnClickListener(this);

        // Runs before the watchers are attached, so they only react to edits made after it.
        refreshAmounts();

        // 监听红包金额
        moneyAmountEdit.addTextChangedListener(new AmountTextWatcher(this, moneyUnitView, moneyCountView, moneyCountUnitView));

        // 监听红包数量
        moneyCountEdit.addTextChangedListener(new CountTextWatcher(this, moneyCountView, moneyCountUnitView, moneyUnitView));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rp_fragment_group_chat_packet;
    }

    /**
     * Writes the saved count, then the saved amount; each setText passes through the watchers, so
     * the restored values are revalidated under the current randomMode. It then labels the total
     * as a sum in random mode or as a per-packet amount in normal mode, and sets the rule tip and
     * switch text.
     */
    public void updateTypeUI() {
        moneyCountEdit.setText(savedCount);
        moneyAmountEdit.setText(savedAmount);
        randomIconView.setBackgroundResource(R.drawable.rp_random_icon);
        if(randomMode) {
            totalMoneyView.setText(hostContext.getString(R.string.group_money_total));
            randomIconView.setVisibility(View.VISIBLE);
            // 提示文字
            typeInfoView.setText(hostContext.getString(R.string.group_rule_tips_random));
            changeTypeView.setText(hostContext.getString(R.string.group_change_normal));
        } else {
            // 普通红包
            totalMoneyView.setText(hostContext.getString(R.string.group_money_every));
            randomIconView.setVisibility(View.GONE);
            typeInfoView.setText(hostContext.getString(R.string.group_rule_tips_normal));
            changeTypeView.setText(hostContext.getString(R.string.group_change_random));
        }
    }

    /**
     * Handles only the member picker, request code 1. Any pick other than the all-members entry
     * enters member mode; picking all members leaves it and calls updateTypeUI to restore the
     * saved fields and labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            selectedMember = data.getParcelableExtra("group_member");
            selectedMembers = data.getParcelableArrayListExtra("group_members");
            receiveNameView.setText(selectedMember.userNickname);
            if(!TextUtils.equals(selectedMember.userNickname, hostContext.getString(R.string.tv_all_person))) {
                memberMode = true;
                moneyCountEdit.setEnabled(false);
                // Setting the count to 1 runs the count watcher; clearing the amount afterwards
                // runs the amount watcher with empty text, which disables sending.
                moneyCountEdit.setText("1");
                moneyAmountEdit.setText("");
                totalMoneyView.setText("");
                putMoneyButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                putMoneyButton.setClickable(false);
                randomIconView.setVisibility(View.VISIBLE);
                randomIconView.setBackgroundResource(R.drawable.rp_exclusive_icon);
                changeTypeView.setVisibility(View.GONE);
                totalMoneyView.setText(hostContext.getString(R.string.group_money_total));
                if(packetInfo.groupMemberCount <= 0) {
                    // 不显示群成员数量
                    groupCountView.setVisibility(View.VISIBLE);
                    groupCountView.setText(R.string.group_choose_few_person2);
                } else {
                    groupCountView.setText(String.format(getResources().getString(R.string.group_choose_few_person), packetInfo.groupMemberCount));
                }
                typeInfoView.setText(hostContext.getString(R.string.msg_choose_few_person_red_packet));
            } else {
                memberMode = false;
                moneyCountEdit.setEnabled(true);
                changeTypeView.setVisibility(View.VISIBLE);
                if(packetInfo.groupMemberCount <= 0) {
                    groupCountView.setVisibility(View.GONE);
                } else {
                    groupCountView.setText(String.format(getResources().getString(R.string.group_member_count), packetInfo.groupMemberCount));
                }
                updateTypeUI();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_group_put_money) {
            // Ignores repeated quick taps on the send button.
            if (ClickUtil.isFastClick()) {
                return;
            }
            // 点击发送按钮
            hideKeyboard();

            amountText = moneyAmountEdit.getText().toString().trim();
            // Parsed without trimming; in member mode the field holds the "1" set by
            // onActivityResult.
            packetCount = Integer.valueOf(moneyCountEdit.getText().toString());
            String greetings = greetingsEdit.getText().toString().trim();

            // validateAmount returns true when the input is rejected, after it has shown its tip.
            if(validateAmount()) {
                return;
            }
            // An empty greeting falls back to the current hint.
            if(TextUtils.isEmpty(greetings)) {
                greetings = greetingsEdit.getHint().toString();
            }
            packetInfo.redPacketGreeting = greetings;
            double totalAmount;
            String groupType;
            // Member and random packets send the entered amount as the total; normal packets take
            // a per-packet amount, so the total is amount times count, e.g. 2.5 times 4 gives 10.
            if(memberMode) {
                groupType = "member";
                totalAmount = Double.valueOf(amountText);
                packetInfo.toUserId = selectedMember.userId;
            } else if(randomMode) {
                groupType = "rand";
                totalAmount = Double.valueOf(amountText);
            } else {
                groupType = "avg";
                totalAmount = Double.valueOf(amountText) * packetCount;
            }
            // 红包总金额
            packetInfo.redPacketAmount = formatAmount(totalAmount);
            // 红包类型
            packetInfo.groupMoneyType = groupType;
            // 发包个数
            packetInfo.totalCount = packetCount;

            // Pay info is requested whatever the network state; payment starts only when a network
            // connection is present.
            PayInfoPresenter presenter = new PayInfoPresenter(hostContext, this);
            presenter.getPayInfo(packetInfo);

            if(NetUtils.isNetworkConnected(hostContext)) {
                requestPayment();
            }
        }
        if(v.getId() == R.id.btn_layout) {
            String hint;
            // Each click takes the next hint, wrapping back to the first after the last.
            if(hintIndex < hintTexts.length) {
                hint = hintTexts[hintIndex];
            } else {
                hintIndex = 0;
                hint = hintTexts[hintIndex];
            }
            hintIndex ++;
            greetingsEdit.setText(hint);
        }
        if(v.getId() == R.id.tv_change_type) {
            // 切换拼手气/普通
            randomMode = !randomMode;
            // 展示动画
            ObjectAnimator animator = ObjectAnimator.ofFloat(moneyAmountLayout, "translationX", moneyAmountLayout.getWidth(), 0);
            animator.setDuration(300);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateTypeUI();
                }
            });
        }
        if(v.getId() == R.id.layout_members) {
            // Saves the inputs only outside member mode, so the values restored later are those
            // typed before member mode locked the count.
            if (!memberMode) {
                savedAmount = moneyAmountEdit.getText().toString();
                savedCount = moneyCountEdit.getText().toString();
            }
            Intent intent = new Intent(hostContext, RPGroupMemberActivity.class);
            intent.putExtra("group_id", packetInfo.toGroupId);
            intent.putParcelableArrayListExtra("group_members", selectedMembers);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        }
    }

    // 验证输入的金额
    private boolean validateAmount() {
        if (TextUtils.isEmpty(amountText)) {
            showTip(titleBar, tipTarget, hostContext.getString(R.string.input_money_amount));
            return true;
        }
        if (Double.valueOf(amountText) <= 0) {
            showTip(titleBar, tipTarget, hostContext.getString(R.string.input_money_zero));
            return true;
        }

        if (Double.valueOf(amountText) / packetCount > maxAmount) {
            String tip = String.format(hostContext.getResources().getString(R.string.input_money_limited), formatAmount(maxAmount));
            showTip(titleBar, tipTarget, tip);
            return true;
        }
        return false;
    }

    /**
     * Recovers the packet info placed in the arguments by newInstance, which initViews and the
     * send handler then read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            packetInfo = getArguments().getParcelable("money_info");
        }
    }
}
