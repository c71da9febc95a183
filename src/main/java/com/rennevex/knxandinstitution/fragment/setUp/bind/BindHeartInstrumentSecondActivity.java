/*
 * Bluetooth step of the binding flow. If the default adapter is already on in onCreate, it
 * forwards sn_belt and tag to BindHeartInstrumentThirdActivity and finishes right away, so the
 * user may never see this screen. Otherwise the user can open the system Bluetooth settings or tap
 * next, which tries to switch the adapter on. onResume refreshes the status label after returning
 * from settings, and a result with request code 102 replays the next tap.
 */
package com.rennevex.knxandinstitution.fragment.setUp.bind;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.fragment.inspetions.oxygen.OxygenAddActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Utils;

/**
 * 绑定心电仪
 */
public class BindHeartInstrumentSecondActivity extends AppCompatActivity {
    private String tag = "";
    private Button btn_jump;
    /**
     * Read from the "sn_belt" extra; the first screen sets only tag, so it is null when launched
     * from there, and it is only forwarded.
     */
    private String sn_belt;
    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_bind_heart_instrument_second);
        OxygenAddActivity.addOxyActivity(this);
        sn_belt = getIntent().getStringExtra("sn_belt");
        tag = getIntent().getStringExtra("tag");
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_jump = findViewById(R.id.btn_jump);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 蓝牙已启动,跳转
        if (mBluetoothAdapter.isEnabled()) {
            btn_jump.setText("当前蓝牙状态：开启");
            Intent intent = new Intent(BindHeartInstrumentSecondActivity.this, BindHeartInstrumentThirdActivity.class);
            intent.putExtra("sn_belt", sn_belt);
            intent.putExtra("tag", tag);
            startActivity(intent);
            // The redirect happens inside onCreate, so the status text set just above is never
            // shown before this screen closes.
            finish();
        }
        findViewById(R.id.tv_to_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings is opened without asking for a result; on return, onResume updates the
                // label, but moving on still needs a tap on next.
                startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });

        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListViewUtils.isNotFastClick()) {
                    return;
                }
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // While the adapter is off, enable() only starts switching it on and returns true
                // if that began. The label then shows on, but the screen stays, and a later tap
                // with the adapter enabled moves forward.
                if (!mBluetoothAdapter.isEnabled()) {
                    btn_jump.setText("当前蓝牙状态：关闭");
                    boolean enable = mBluetoothAdapter.enable();
                    if (enable) {
                        btn_jump.setText("当前蓝牙状态：开启");
                    }
                } else {
                    btn_jump.setText("当前蓝牙状态：开启");
                    Intent intent = new Intent(BindHeartInstrumentSecondActivity.this, BindHeartInstrumentThirdActivity.class);
                    intent.putExtra("sn_belt", sn_belt);
                    intent.putExtra("tag", tag);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Only the enabled case updates the label; when Bluetooth is off the previous text is
        // kept, not reset to off.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 蓝牙已启动
        if (mBluetoothAdapter.isEnabled()) {
            btn_jump.setText("当前蓝牙状态：开启");
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 102:
                // performClick runs the next button's listener, including the fast-click check, so
                // a replay soon after a tap can be dropped.
                btn_next.performClick();
                break;
        }
    }
}
