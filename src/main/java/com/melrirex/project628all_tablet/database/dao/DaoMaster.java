/*
 * Sets up the whole database at schema version 1. Its constructor registers six DAO classes, and
 * newSession hands their configs to a DaoSession. createAllTables, called by OpenHelper.onCreate,
 * creates the six tables.
 */
package com.melrirex.project628all_tablet.database.dao;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the OpenHelper's DatabaseOpenHelper, so both use the
     * same version number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Creates the tables in sequence. A new DAO needs a line here and a registerDaoClass call
        // in the constructor, or its table or its session DAO would be missing.
        UserInfoDao.createTable(db, ifNotExists);
        All628Dao.createTable(db, ifNotExists);
        Home628Dao.createTable(db, ifNotExists);
        More628Dao.createTable(db, ifNotExists);
        Add628Dao.createTable(db, ifNotExists);
        UserAdd628Dao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps Android's SQLiteDatabase in greenDAO's StandardDatabase and delegates to the
        // Database constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(All628Dao.class);
        registerDaoClass(Home628Dao.class);
        registerDaoClass(More628Dao.class);
        registerDaoClass(Add628Dao.class);
        registerDaoClass(UserAdd628Dao.class);
    }

    public DaoSession newSession() {
        // Default scope Session: within one session, loading the same key twice returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

}
