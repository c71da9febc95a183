/*
 * Shows one member's locally stored ECG records in a list, refreshed whenever an "EcgDataLocal"
 * broadcast arrives. onCreateView registers the receiver on the host activity, reads member_id
 * from the arguments and binds the views. The list is not queried there, so rows appear only once
 * that broadcast makes LocalList run. LocalList reads the local database and either fills the list
 * or shows the empty panel, whose button broadcasts "ECGDOCTOR".
 */
package com.rennevex.knxandinstitution.fragment.inspetions.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.LocalEcgList;
import com.rennevex.knxandinstitution.fragment.inspetions.adapter.LocalEcgListAdapter;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalFragment extends Fragment{

    private TextView buy;
    RelativeLayout no_date,have_relative;
    ListView all_order_listview;
    private String member_id;
    private int page=1;
    private EcgDataTAGReceiver ecgReceiver ;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_ecg, container, false);
        //广播
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter intentFilter_listener = new IntentFilter("EcgDataLocal");
        // Registered on the host activity and released in onDestroyView, so getActivity() must still
        // return that activity at that point.
        getActivity().registerReceiver(ecgReceiver, intentFilter_listener);

        //获取传进来的参数
        Bundle bundle = this.getArguments();
        // getArguments() returns null when the fragment was created without a Bundle, so whoever
        // creates this fragment must pass one holding member_id.
        member_id=bundle.getString("member_id");
        no_date=(RelativeLayout)view.findViewById(R.id.no_date1);
        have_relative=(RelativeLayout)view.findViewById(R.id.have_relative);
        all_order_listview=(ListView) view.findViewById(R.id.all_order_listview1);
        //列表无数据呈现出去发现按钮
        buy=(TextView) view.findViewById(R.id.buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知去发现页面广播
                Intent inten=new Intent();
                inten.setAction("ECGDOCTOR");//action与接收器相同
                getActivity().sendBroadcast(inten);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both onDestroyView and onDestroy unregister. Setting the field to null lets only the
        // first of them do it, because unregistering a receiver twice throws
        // IllegalArgumentException.
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
            ecgReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // When onDestroyView has already run, the field is null here and this step is skipped.
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
            ecgReceiver = null;
        }
        super.onDestroy();
    }

    private void LocalList(){
        // Only rows whose member_id equals this value match.
        List<LocalEcgList> songs = DataSupport.where(" 1 = 1  and member_id = ?", member_id).find(LocalEcgList.class);
        if (songs.size()!=0){
            no_date.setVisibility(View.GONE);
            all_order_listview.setVisibility(View.VISIBLE);
            // Reverses the order the query returned, so rows A, B, C display as C, B, A.
            Collections.reverse(songs);
            // A new adapter is built on each broadcast, replacing the one set before.
            LocalEcgListAdapter localEcg =new LocalEcgListAdapter(getActivity(),songs);
            all_order_listview.setVisibility(View.VISIBLE);
            all_order_listview.setAdapter(localEcg);
        }else {
            all_order_listview.setVisibility(View.GONE);
            no_date.setVisibility(View.VISIBLE);
            // have_relative is hidden as well, so only the empty panel and its button stay
            // visible.
            have_relative.setVisibility(View.GONE);
        }
    }

    /**
     * An inner class so it can call LocalList on this fragment; any "EcgDataLocal" broadcast
     * reloads the list, whatever its extras.
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LocalList();
        }
    }
}
