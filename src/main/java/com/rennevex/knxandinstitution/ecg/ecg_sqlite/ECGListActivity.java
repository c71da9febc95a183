/*
 * Shows the locally stored ECG records (LocalEcgList rows read through LitePal) whose doctor_id
 * matches the value Sputil returns for the key "username", or an empty-state layout when there are
 * none. The list is rebuilt from the database on every onResume. It is also rebuilt whenever a
 * broadcast with action "EcgDataLocal" arrives, through a receiver registered in onCreate and
 * unregistered in onDestroy.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.LocalEcgListAdapter;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.rennevex.knxandinstitution.utils.Utils;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ECGListActivity extends Activity {

    ListView all_order_listview;
    private RelativeLayout activity_return;
    private RelativeLayout no_date;
    /**
     * Inner, non-static receiver, so its onReceive can call LocalList on this activity instance;
     * it is live from onCreate until onDestroy.
     */
    ECGListActivity.EcgDataTAGReceiver ecgReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_list);
        ecgReceiver = new ECGListActivity.EcgDataTAGReceiver();
        IntentFilter intentFilter = new IntentFilter("EcgDataLocal");
        // Registered on this activity's context, so onDestroy must unregister it on the same
        // activity.
        registerReceiver(ecgReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        // Views are looked up and the list is reloaded on every resume, so records saved while
        // another screen was in front appear on return.
        initView();
        super.onResume();
    }

    private void initView() {
        activity_return = findViewById(R.id.activity_return);
        all_order_listview = findViewById(R.id.all_order_listview1);
        no_date = findViewById(R.id.no_date1);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LocalList();
    }

    /**
     * Queries every matching row and builds a new adapter on each call, then shows either the list
     * or the no_date layout; an empty result hides the list but leaves any earlier adapter
     * attached.
     */
    private void LocalList() {
        // The stored username must equal doctor_id exactly.
        List<LocalEcgList> localEcgLists = DataSupport.where(" 1 = 1  and doctor_id = ?",
                String.valueOf(Sputil.get(ECGListActivity.this, "username", "")))
                .find(LocalEcgList.class);
        // Reverses, in place, the order the query returned before the list reaches the adapter;
        // the query has no ORDER BY, so the base order is whatever LitePal yields.
        Collections.reverse(localEcgLists);
        if (localEcgLists.size() != 0) {
            no_date.setVisibility(View.GONE);
            all_order_listview.setVisibility(View.VISIBLE);
            LocalEcgListAdapter localEcgListAdapter = new LocalEcgListAdapter(ECGListActivity.this, localEcgLists);
            all_order_listview.setVisibility(View.VISIBLE);
            all_order_listview.setAdapter(localEcgListAdapter);
        }else {
            all_order_listview.setVisibility(View.GONE);
            no_date.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(ecgReceiver);
        super.onDestroy();
    }

    class EcgDataTAGReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, where Android delivers broadcasts to receivers registered
            // without a Handler, so the views can be changed here.
            LocalList();
        }

    }

}
