/*
 * Stores, reads and clears ECG entries in the ecgList table of the SQLite database named
 * KnxAndinstitutionEcgList. Each data method opens its own MySqliteOpenHelp at version 1, does its
 * work and closes the helper, so no connection is held between calls. Only eight columns
 * round-trip: addecgList writes them and selectEcgList copies the same eight back into new
 * LocalEcgList objects, while the other columns hold empty text.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevex.knxandinstitution.bean.LocalEcgList;

import java.util.ArrayList;

public class SqliteUtil {
    /**
     * Used by selectEcgList and delectEcgList; addecgList and deleteDatabase use the Context
     * passed to them instead.
     */
    private Context context;


    public SqliteUtil(Context context){
        this.context = context;
    }

    /**
     * Inserts one row per entry, in list order. id is passed as null so SQLite assigns it, and the
     * NOT NULL columns this class never reads are given empty text. An empty list inserts nothing,
     * and a null list throws NullPointerException.
     */
    public void addecgList(Context context, ArrayList<LocalEcgList> ecgLists){

        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"KnxAndinstitutionEcgList",null,1);
        SQLiteDatabase db = mySqliteOpenHelp.getWritableDatabase();

        for (LocalEcgList localEcgList:ecgLists){
            // Binds the eight getter values in placeholder order. If any of them is null it lands
            // in a NOT NULL column and execSQL throws; rows inserted earlier in the loop stay,
            // because no transaction wraps the loop.
            db.execSQL("insert into ecgList(id,ecg_data,member_id,measure_para,phys_sign,pacemaker_ind,device_para,create_time,status,member_name,ecg_id,diag_time,diagnosis,emergency,request_time,verify_time,image_name,cp_status,base_ind)values(null,?,?,?,?,?,?,?,?,'','','','','','','','','','')",
                    new Object[]{localEcgList.getEcg_data(),localEcgList.getMember_id(),localEcgList.getMeasure_para(),localEcgList.getPhys_sign(),localEcgList.getPacemaker_ind(),localEcgList.getDevice_para(),localEcgList.getCreate_time(),localEcgList.getStatus()});
        }
        mySqliteOpenHelp.close();
    }
    public ArrayList<LocalEcgList> selectEcgList(){
        ArrayList<LocalEcgList> ecgLists = new ArrayList<>();
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"KnxAndinstitutionEcgList",null,1);
        SQLiteDatabase db = mySqliteOpenHelp.getWritableDatabase();
        // No ORDER BY, so rows come back in whatever order SQLite scans the table.
        Cursor cursor = db.rawQuery("select * from ecgList",null);
        while (cursor.moveToNext()){
            LocalEcgList localEcgList = new LocalEcgList();
            // Columns are looked up by name, so this mapping does not depend on the column order
            // in the schema.
            String ecg_data = cursor.getString(cursor.getColumnIndex("ecg_data"));
            String member_id = cursor.getString(cursor.getColumnIndex("member_id"));
            String measure_para = cursor.getString(cursor.getColumnIndex("measure_para"));
            String phys_sign = cursor.getString(cursor.getColumnIndex("phys_sign"));
            String pacemaker_ind = cursor.getString(cursor.getColumnIndex("pacemaker_ind"));
            String device_para = cursor.getString(cursor.getColumnIndex("device_para"));
            String create_time = cursor.getString(cursor.getColumnIndex("create_time"));
            String status = cursor.getString(cursor.getColumnIndex("status"));

            localEcgList.setEcg_data(ecg_data);
            localEcgList.setMember_id(member_id);
            localEcgList.setMeasure_para(measure_para);
            localEcgList.setPhys_sign(phys_sign);
            localEcgList.setPacemaker_ind(pacemaker_ind);
            localEcgList.setDevice_para(device_para);
            localEcgList.setCreate_time(create_time);
            localEcgList.setStatus(status);
            ecgLists.add(localEcgList);
        }
        // The cursor is closed before the helper, because closing the helper also closes the
        // database the cursor reads from.
        cursor.close();
        mySqliteOpenHelp.close();
        return ecgLists;
    }

    public void delectEcgList(){
        MySqliteOpenHelp mySqliteOpenHelp = new MySqliteOpenHelp(context,"KnxAndinstitutionEcgList",null,1);
        SQLiteDatabase db = mySqliteOpenHelp.getWritableDatabase();
        // Removes every row but keeps the table; with AUTOINCREMENT, new ids continue above the
        // highest id ever used instead of restarting at 1.
        db.execSQL("delete from ecgList");
        mySqliteOpenHelp.close();
    }
    /**
     * Deletes the whole database file, so the next open through MySqliteOpenHelp runs onCreate
     * again; returns false when nothing was deleted.
     */
    public boolean deleteDatabase(Context context) {
        return context.deleteDatabase("KnxAndinstitutionEcgList");
    }
}
