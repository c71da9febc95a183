/*
 * Screen listing the bound ECG devices, kept as JSON under "ECGEquipmentHistory" in shared
 * preferences. onResume reloads that list each time the screen returns, rebuilds the MAC list
 * handed back on exit, looks up the views and attaches the add and return listeners. Devices bound
 * on the search screen therefore appear once that screen closes. Each row's unbind button opens a
 * confirmation dialog whose confirm handler removes the row and rewrites the stored JSON.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.binding.storage.SharedPrefs;
import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ECGEquipmentListActivity extends Activity {

    private ListView historyList;
    /**
     * Replaced on every onResume; it stays null until the first resume.
     */
    ArrayList<ECGEquipmentBean> equipments = null;
    private EquipmentAdapter adapter;
    private Button bindButton;
    private TextView bindText;
    private RelativeLayout emptyView;
    private RelativeLayout backLayout;
    /**
     * MACs of the stored devices as of the latest onResume, returned by ConfirmResultListener;
     * unbinding does not change it until the next resume.
     */
    ArrayList<String> boundMacs =new ArrayList<>();
    /**
     * Set by UnbindClickListener and dismissed by both unbind dialog handlers.
     */
    SelfDialogs unbindDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( getResources().getIdentifier("wr_activity_ecg_equipment", "layout", getPackageName()));

    }

    @Override
    protected void onResume() {
        // 先取sp中的数据，没有的话，就重新new一个list接着用
        if("".equals(SharedPrefs.getString2(this, "ECGEquipmentHistory", ""))){
            equipments = new ArrayList<>();
            // Clears MACs collected by an earlier resume, so the returned list matches the empty
            // history.
            if(boundMacs !=null&& boundMacs.size()!=0){
                boundMacs.clear();
            }
        }else{
            // A stored "[]" parses to an empty list, which the check below shows as the empty
            // view.
            equipments = new Gson().fromJson(SharedPrefs.getString2(ECGEquipmentListActivity.this, "ECGEquipmentHistory", ""), new EquipmentTypeToken(this).getType());
            // Rebuilt from scratch so that repeated resumes do not duplicate MACs.
            boundMacs.clear();
            for(int i = 0; i< equipments.size(); i++){
                boundMacs.add(equipments.get(i).getMac());
            }
        }
        // 空数据的界面
        emptyView = (RelativeLayout) findViewById( getResources().getIdentifier("wr_rl_empty", "id", getPackageName()) );
        // 返回
        backLayout = (RelativeLayout) findViewById( getResources().getIdentifier("wr_activity_return", "id", getPackageName()) );
        // 设备列表
        historyList = (ListView) findViewById( getResources().getIdentifier("wr_lv_history", "id", getPackageName()) );
        bindButton = (Button) findViewById( getResources().getIdentifier("wr_ecg_binding", "id", getPackageName()) );
        bindText = (TextView) findViewById( getResources().getIdentifier("wr_ecg_binding_TextView", "id", getPackageName()) );

        // The adapter is attached only when there is data; with an empty history the list keeps
        // any adapter set earlier.
        if(equipments == null || equipments.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
            adapter = new EquipmentAdapter();
            historyList.setAdapter(adapter);
        }
        // Listeners are attached anew on every resume, replacing the previous ones.
        bindButton.setOnClickListener(new AddDeviceClickListener(this));
        bindText.setOnClickListener(new AddDeviceButtonListener(this));
        backLayout.setOnClickListener(new ConfirmResultListener(this));
        super.onResume();
    }

    final class EquipmentAdapter extends BaseAdapter {
        // 供行内的解绑监听访问所属的界面
        final ECGEquipmentListActivity activity = ECGEquipmentListActivity.this;

        @Override
        public int getCount() {
            // Reads the outer field at each call, so it reflects the list most recently loaded or
            // edited.
            return equipments.size();
        }

        @Override
        public Object getItem(int position) {
            return equipments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup group) {
            ViewHolder holder;
            // Rows are inflated once and then reused; the holder saved as the tag avoids repeated
            // view lookups.
            if (view == null) {
                view = getLayoutInflater().inflate( getResources().getIdentifier("wr_item_ecg_equipment", "layout", getPackageName()), null);
                holder = new ViewHolder();
                holder.infoView = (TextView) view.findViewById( getResources().getIdentifier("wr_search_info", "id", getPackageName()) );
                holder.titleView = (TextView) view.findViewById( getResources().getIdentifier("wr_search_title", "id", getPackageName()) );
                holder.idView = (TextView) view.findViewById( getResources().getIdentifier("wr_ecg_id", "id", getPackageName()) );
                holder.dateView = (TextView) view.findViewById( getResources().getIdentifier("wr_ecg_date", "id", getPackageName()) );
                holder.unboundButton =(Button) view.findViewById( getResources().getIdentifier("wr_ecg_Unbound", "id", getPackageName()) );
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Row numbers start at 1: position 0 shows as device 1.
            holder.idView.setText("当前绑定设备"+(position+1));
            holder.titleView.setText("品牌：" + equipments.get(position).getBrand());
            holder.infoView.setText("MAC值：" + equipments.get(position).getMac());
            holder.dateView.setText("设备绑定时间：" + equipments.get(position).getDate());
            // Each bind creates a new listener carrying the current position, since a recycled row
            // may now show another entry.
            holder.unboundButton.setOnClickListener(new UnbindClickListener(this, position));
            return view;
        }

        final class ViewHolder {
            TextView infoView;
            TextView titleView;
            TextView idView;
            TextView dateView;
            Button unboundButton;
        }
    }


}
