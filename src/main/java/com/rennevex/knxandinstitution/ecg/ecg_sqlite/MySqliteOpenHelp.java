/*
 * Supplies the schema for the local ECG SQLite database. onCreate builds the single ecgList table
 * the first time a database file is opened through this helper; onUpgrade does nothing, so raising
 * the version leaves an existing table as it is.
 */
package com.rennevex.knxandinstitution.ecg.ecg_sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelp extends SQLiteOpenHelper {

    public MySqliteOpenHelp(Context context, String name,SQLiteDatabase.CursorFactory factory, int version){
        super(context,name,factory,version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so any insert that binds null to one of them fails;
        // SQLite does not enforce the varchar(100) lengths.
        db.execSQL("create table ecgList(id integer primary key autoincrement,ecg_data varchar(100) not null,member_id varchar(100) not null,measure_para varchar(100) not null,phys_sign varchar(100) not null,pacemaker_ind varchar(100) not null,device_para varchar(100) not null,create_time varchar(100) not null,status varchar(100) not null,member_name varchar(100) not null,ecg_id varchar(100) not null,diag_time varchar(100) not null,diagnosis varchar(100) not null,emergency varchar(100) not null,request_time varchar(100) not null,verify_time varchar(100) not null,image_name varchar(100) not null,cp_status varchar(100) not null,base_ind varchar(100) not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
