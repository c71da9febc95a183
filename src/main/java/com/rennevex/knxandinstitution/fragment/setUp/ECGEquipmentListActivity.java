/*
 * Lists the bound ECG devices kept as JSON in preferences and lets the user unbind them or open
 * the bind and upgrade screens. onResume picks the preference key from the stored loginType,
 * parses the list, and then initView finds the views and initListener chooses between the empty
 * layout and the list adapter and wires the buttons. The inner adapter reads the outer list
 * directly. Unbinding removes a row and writes the whole list back under the same key. Because the
 * list is reloaded on every resume, devices saved by other screens appear on return.
 */
package com.rennevex.knxandinstitution.fragment.setUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.ECGEquipmentBean;
import com.rennevex.knxandinstitution.ecg.electrocardio.SelfDialog;
import com.rennevex.knxandinstitution.fragment.setUp.bind.BindHeartInstrumentFirstActivity;
import com.rennevex.knxandinstitution.utils.ListViewUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ECGEquipmentListActivity extends Activity {

    private ListView lv_history;
    /**
     * Null until the first onResume; replaced with a fresh parsed copy on every resume.
     */
    private ArrayList<ECGEquipmentBean> list = null;
    private RelativeLayout rl_empty;
    private RelativeLayout activity_return;
    private SearchHistoryAdapter adapter;
    private BluetoothListActivity activity;
    private Button ecg_binding;
    private TextView ecg_binding_TextView;

    private SelfDialog selfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(ECGEquipmentListActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_equipment);
    }

    /**
     * When loginType is "test" the list comes from "TESTECGEquipmentHistory", otherwise from
     * "ECGEquipmentHistory"; unbinding later writes to the same key.
     */
    @Override
    protected void onResume() {
        //判断是否为测试账号登录
        if (Sputil.get(this,"loginType","").equals("test")){
            // An empty string means nothing has been saved under this key, so an empty list is
            // used instead of parsing.
            if ("".equals(Sputil.get(ECGEquipmentListActivity.this, "TESTECGEquipmentHistory", ""))) {
                list = new ArrayList<>();// 历史记录
            }else {
                list = new Gson().fromJson(Sputil.get(ECGEquipmentListActivity.this,
                        "TESTECGEquipmentHistory", ""), new TypeToken<List<ECGEquipmentBean>>() {}.getType());// 历史记录
            }
        }else {
            if ("".equals(Sputil.get(ECGEquipmentListActivity.this, "ECGEquipmentHistory", ""))) {
                list = new ArrayList<>();// 历史记录
            }else {
                list = new Gson().fromJson(Sputil.get(ECGEquipmentListActivity.this, "ECGEquipmentHistory", ""), new TypeToken<List<ECGEquipmentBean>>() {}.getType());// 历史记录
            }
        }
        // Runs on every resume, so the views are looked up again, the listeners re-registered, and
        // a new adapter built from the reloaded list.
        initView();

        super.onResume();
    }

    private void initView() {
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        activity_return = (RelativeLayout) findViewById(R.id.activity_return);
        lv_history = (ListView) findViewById(R.id.lv_history);
        ecg_binding = (Button) findViewById(R.id.ecg_binding);
        ecg_binding_TextView = (TextView) findViewById(R.id.ecg_binding_TextView);
        initListener();

    }


    private void initListener() {
        // The adapter is attached only when there are devices; with none, only the empty layout is
        // shown.
        if (list == null || list.size() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            rl_empty.setVisibility(View.GONE);
            // 设置适配器
            adapter = new SearchHistoryAdapter();
            lv_history.setAdapter(adapter);
        }
        // 去绑定设备
        ecg_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick guards against opening the bind screen twice from quick repeated
                // taps.
                if (ListViewUtils.isNotFastClick()) {
                    Intent intent = new Intent(ECGEquipmentListActivity.this, BindHeartInstrumentFirstActivity.class);
                    // Tells the bind screen that it was opened to bind a device.
                    intent.putExtra("tag","bind");
                    startActivity(intent);
                }
            }
        });
        ecg_binding_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ECGEquipmentListActivity.this, BindHeartInstrumentFirstActivity.class);
                intent.putExtra("tag","bind");
                startActivity(intent);
            }
        });
        // 返回
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ECGEquipmentListActivity.this.finish();
            }
        });
        // 跳转升级界面
        findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListViewUtils.isNotFastClick()){
                    Intent intent = new Intent(ECGEquipmentListActivity.this,UpgradeActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Works on the outer list field, so a removal followed by notifyDataSetChanged updates the
     * rows directly.
     */
    class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Rows are inflated only when no recycled view is supplied; the holder caches the
            // child views so that recycled rows skip the lookups.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_ecg_equipment, null);
                holder = new ViewHolder();
                holder.search_info = (TextView) view.findViewById(R.id.search_info);
                holder.search_title = (TextView) view.findViewById(R.id.search_title);
                holder.search_info = (TextView) view.findViewById(R.id.search_info);
                holder.ecg_id = (TextView) view.findViewById(R.id.ecg_id);
                holder.ecg_date = (TextView) view.findViewById(R.id.ecg_date);
                holder.ecg_Unbound = (Button) view.findViewById(R.id.ecg_Unbound);
                holder.ecg_sn = (TextView) view.findViewById(R.id.ecg_sn);
                holder.ecg_mode = (TextView) view.findViewById(R.id.ecg_mode);


                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Numbering is 1-based, so position 0 shows as device 1.
            holder.ecg_id.setText("当前绑定设备" + (position + 1));
            holder.search_title.setText("品牌：" + list.get(position).getBrand());
            holder.search_info.setText("MAC地址：" + list.get(position).getMac());
            // The model row shows only when a model is set; a non-empty spec is added in
            // full-width brackets, so model A with spec B reads "型号：A（B）".
            if (!TextUtils.isEmpty(list.get(position).getEcg_mode())) {
                holder.ecg_mode.setVisibility(View.VISIBLE);
                if (list.get(position).getSpec() == null || "".equals(list.get(position).getSpec())){
                    holder.ecg_mode.setText("型号：" + list.get(position).getEcg_mode());
                }else {
                    holder.ecg_mode.setText("型号：" + list.get(position).getEcg_mode() + "（"+list.get(position).getSpec()+"）");
                }

            } else {
                holder.ecg_mode.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(list.get(position).getEcg_sn())) {
                holder.ecg_sn.setVisibility(View.VISIBLE);
                holder.ecg_sn.setText("序列号：" + list.get(position).getEcg_sn());
            } else {
                holder.ecg_sn.setVisibility(View.GONE);
            }
            // Set again on every getView because rows are recycled; the final position makes each
            // listener act on its own row.
            holder.ecg_Unbound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ListViewUtils.isNotFastClick()) {
                        selfDialog = new SelfDialog(ECGEquipmentListActivity.this);
                        selfDialog.setMessage("确定解除与12导联心电记录仪的绑定？");
                        selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The in-memory list is changed first and then saved in full, so
                                // the preferences match the screen. After the last device is
                                // removed, Gson saves "[]", which is not an empty string, so the
                                // next resume parses it to an empty list and shows the empty
                                // layout.
                                list.remove(position);
                                notifyDataSetChanged();// 刷新适配器

                                //判断是否为测试账号登录
                                if (Sputil.get(ECGEquipmentListActivity.this,"loginType","").equals("test")){
                                    Sputil.save(ECGEquipmentListActivity.this, "TESTECGEquipmentHistory", new Gson().toJson(list));// 保存数据
                                }else {
                                    Sputil.save(ECGEquipmentListActivity.this, "ECGEquipmentHistory", new Gson().toJson(list));// 保存数据
                                }
                                // With no devices left, the empty layout is shown now, without
                                // waiting for the next resume.
                                if (list == null || list.size() == 0) {
                                    rl_empty.setVisibility(View.VISIBLE);
                                }
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {

                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    }

                }
            });
            return view;
        }

        class ViewHolder {
            TextView search_title,search_info,ecg_id,ecg_date,ecg_sn,ecg_mode;
            Button ecg_Unbound;
        }
    }

}
