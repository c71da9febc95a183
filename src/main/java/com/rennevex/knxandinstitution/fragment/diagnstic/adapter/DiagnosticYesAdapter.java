/*
 * Fills item_yes_listview rows with the same patient fields as the no-adapter, and adds an
 * evaluation or review time and an unread marker that depend on the record's status and
 * read_status. Tapping a row requests storage permission and then opens
 * DiagnosisResultImagePreviewActivity with an image URL. That URL comes from the record's
 * image_name when it is set; otherwise it is fetched by posting the record's ecg_id to the Ecg_Img
 * endpoint. Two indexes set from outside shape the rows: selectItem highlights one row, and
 * selectItems hides the unread icon on one row.
 */
package com.rennevex.knxandinstitution.fragment.diagnstic.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxandinstitution.R;
import com.rennevex.knxandinstitution.bean.EcgImageBean;
import com.rennevex.knxandinstitution.bean.Has_Bean;
import com.rennevex.knxandinstitution.presenter.Urls;
import com.rennevex.knxandinstitution.result.DiagnosisResultImagePreviewActivity;
import com.rennevex.knxandinstitution.utils.PerUtils;
import com.rennevex.knxandinstitution.utils.Sputil;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnosticYesAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Has_Bean.DatasBean.ListBean> list;
    private int tag;
    private int selectItem = -1;
    /**
     * Row whose unread icon is forced hidden; -1 matches no position.
     */
    private int selectItems = -1;

    public DiagnosticYesAdapter(Context context, ArrayList<Has_Bean.DatasBean.ListBean> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycled view is used, so each call inflates a fresh row and holder, and every widget
        // starts from the layout's defaults instead of a previous row's state.
        LayoutInflater.from(context).inflate(R.layout.item_yes_listview, null);
        ViewHolder holder = new ViewHolder();

        View view = LayoutInflater.from(context).inflate(R.layout.item_yes_listview, null);
        holder.has_title1 = (TextView) view.findViewById(R.id.has_title1);
        holder.has_title2 = (TextView) view.findViewById(R.id.has_title2);

        holder.name = (TextView) view.findViewById(R.id.vip_sickpersonname);
        holder.read_status = (TextView) view.findViewById(R.id.read_status);
        holder.previou_tv = (TextView) view.findViewById(R.id.previou_tv);
        holder.tv_age_sex = (TextView) view.findViewById(R.id.tv_age_sex);
        holder.img = (ImageView) view.findViewById(R.id.vip_roundimg);
        holder.xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
        holder.item_yes = (RelativeLayout) view.findViewById(R.id.item_yes);

        // Unlike the no-adapter, a null value here just keeps the layout's default text.
        if (list.get(position).getUsername() != null) {
            holder.name.setText(list.get(position).getUsername());
        }
        if (list.get(position).getName() != null && list.get(position).getSex() != null) {
            holder.tv_age_sex.setText(list.get(position).getName() + "（" + list.get(position).getSex() + "/" + list.get(position).getBirthday() + "岁）");
        } else {
            holder.tv_age_sex.setText("某某");
        }
        if (list.get(position).getSex() != null && !list.get(position).getSex().equals("")) {
            if (list.get(position).getSex().equals("男")) {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_men);
            } else {
                holder.img.setBackgroundResource(R.drawable.img_jgb_acquisition_wome);
            }
        }
        if (list.get(position).getRequest_time() != null) {
            holder.has_title1.setText("上传时间：" + list.get(position).getRequest_time());
        }
        // has_title2 is shown whenever tag is nonzero, but its text is only set for status 2 or 4
        // with a non-null time, so other rows show the layout's default text.
        if (tag == 0) {
            holder.has_title2.setVisibility(View.GONE);
        } else {
            holder.has_title2.setVisibility(View.VISIBLE);
        }
        // Status 2 shows the evaluation time (评估时间) from diag_time and status 4 the review time
        // (审核时间) from verify_time; a null status matches neither branch.
        if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("2")) {
            if (list.get(position).getDiag_time() != null) {
                holder.has_title2.setText("评估时间：" + list.get(position).getDiag_time());
            }
        } else if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("4")) {
            if (list.get(position).getVerify_time() != null) {
                holder.has_title2.setText("审核时间：" + list.get(position).getVerify_time());
            }
        }


        // For status 2 or 4, read_status 0 shows the xiaoxi icon and any other value hides it; the
        // read_status text gets its color but stays GONE in both cases, so only the icon is
        // visible.
        if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("2")) {
            if (list.get(position).getRead_status() != null) {
                if (list.get(position).getRead_status().equals("0")) {
                    holder.read_status.setText("未读");
                    holder.read_status.setTextColor(Color.parseColor("#7AD07F"));
                    holder.xiaoxi.setVisibility(View.VISIBLE);
                    holder.read_status.setVisibility(View.GONE);
                } else {
                    holder.xiaoxi.setVisibility(View.GONE);
                    holder.read_status.setVisibility(View.GONE);
                    holder.read_status.setTextColor(Color.parseColor("#BDBDBD"));
                }
            }
        } else if (list.get(position).getStatus() != null && list.get(position).getStatus().equals("4")) {
            if (list.get(position).getRead_status() != null) {
                if (list.get(position).getRead_status().equals("0")) {
                    holder.read_status.setText("未读");
                    holder.read_status.setTextColor(Color.parseColor("#7AD07F"));
                    holder.xiaoxi.setVisibility(View.VISIBLE);
                    holder.read_status.setVisibility(View.GONE);
                } else {
                    holder.xiaoxi.setVisibility(View.GONE);
                    holder.read_status.setVisibility(View.GONE);
                    holder.read_status.setTextColor(Color.parseColor("#BDBDBD"));
                }
            }
        }


        if (position == selectItem) {
            view.setBackgroundResource(R.color.beijing);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        // Runs after the read-state logic, so this row's icon is hidden even when the record is
        // unread.
        if (position == selectItems){
            holder.xiaoxi.setVisibility(View.GONE);
        }
        // The listener captures position and reads list.get(position) when tapped, so it uses
        // whatever record is at that index at click time.
        holder.item_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(context)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The preview opens only when every requested permission was
                                // granted; a partial grant does nothing.
                                if (all){
                                    // A non-empty image_name is used directly with no network
                                    // call, and the request below runs only when it is null or
                                    // empty.
                                    if (list.get(position).getImage_name() != null && !list.get(position).getImage_name().equals("")) {
                                        Intent in = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                        if (list.get(position).getImage_name().indexOf("http") == -1 && list.get(position).getImage_name().indexOf("https") == -1) {
                                            in.putExtra("image_url", "https://www.ecg-service.example" + list.get(position).getImage_name());
                                        } else {
                                            in.putExtra("image_url", list.get(position).getImage_name());
                                        }
                                        context.startActivity(in);
                                    } else {
                                        String url = "";
                                        // The stored loginType chooses the host: "test" goes to
                                        // the test server and any other value, including the empty
                                        // default, to the production server.
                                        if (Sputil.get(context, "loginType", "").equals("test")) {
                                            url = "https://test.ecg-service.example" + Urls.Ecg_Img;
                                        } else {
                                            url = "https://www.ecg-service.example" + Urls.Ecg_Img;
                                        }
                                        OkHttpUtils.post()
                                                .url(url)
                                                .addParams("ecg_id", list.get(position).getEcg_id())
                                                .build()
                                                .execute(new Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        // Runs off the main thread and hands the body text
                                                        // to onResponse, which then runs on the main thread.
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(context, "图片获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String results = response.toString();
                                                        Log.e("------0", results);
                                                        try {
                                                            JSONObject json = new JSONObject(results);
                                                            int code = json.optInt("code");
                                                            // Only code 0 opens the preview; any other code, or
                                                            // a missing code (which optInt reads as 0), is
                                                            // treated the same way, and nonzero codes are
                                                            // ignored without any message.
                                                            if (code == 0) {
                                                                EcgImageBean bean = new Gson().fromJson(results, EcgImageBean.class);
                                                                // A response without datas or image_name ends
                                                                // silently without opening anything.
                                                                if (bean == null || bean.getDatas() == null || bean.getDatas().getImage_name() == null) {
                                                                    return;
                                                                }
                                                                Intent in = new Intent(context, DiagnosisResultImagePreviewActivity.class);
                                                                // Relative paths from the response get the same
                                                                // production prefix as the direct case above.
                                                                if (bean.getDatas().getImage_name().indexOf("http") == -1 && bean.getDatas().getImage_name().indexOf("https") == -1) {
                                                                    in.putExtra("image_url", "https://www.ecg-service.example" + bean.getDatas().getImage_name());
                                                                } else {
                                                                    in.putExtra("image_url", bean.getDatas().getImage_name());
                                                                }
                                                                context.startActivity(in);
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }


                                                    }
                                                });
                                    }

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                PerUtils.setPresentationDialog(permissions,context,"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                            }
                        });

            }
        });

        return view;
    }

    public class ViewHolder {
        TextView has_title1;
        TextView has_title2;
        ImageView img;
        TextView name;
        TextView read_status;
        TextView previou_tv;
        TextView tv_age_sex;
        ImageView xiaoxi;
        RelativeLayout item_yes;

    }

    public void setSelectItem(int Item) {
        this.selectItem = Item;
    }


    /**
     * Marks the row whose unread icon should be hidden on its next bind, for example after that
     * result has been opened.
     */
    public void setSelectItems(int item) {
        this.selectItems = item;
    }
}
