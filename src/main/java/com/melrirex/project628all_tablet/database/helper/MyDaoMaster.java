package com.melrirex.project628all_tablet.database.helper;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.database.dao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the local database: creates every table on first open and, on a schema upgrade,
 * adds the tables that are missing without dropping the saved accounts and program lists.
 */
public class MyDaoMaster extends DaoMaster.OpenHelper {

    public MyDaoMaster(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " keeping the data");
        DaoMaster.createAllTables(db, true);
    }
}
