/*
 * Maps All628 entities to rows of the ALL628 table and back through greenDAO's AbstractDao, keyed
 * by a Long. The table has 13 columns in the same layout as HOME628. A Property's ordinal N gives
 * its place in CREATE TABLE, its cursor column offset+N and its bind index N+1. Writes go through
 * one of the two bindValues overloads, and reads through readKey or the two readEntity overloads.
 * After an insert with a null id, updateKeyAfterInsert stores the row id SQLite assigned.
 */
package com.melrirex.project628all_tablet.database.dao;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.melrirex.project628all_tablet.database.table.All628;

/**
 * DAO for table "ALL628".
 */
public class All628Dao extends AbstractDao<All628, Long> {

    /**
     * Matches the quoted name in createTable's statement.
     */
    public static final String TABLENAME = "ALL628";

    /**
     * Properties of entity All628.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged true as the primary key, maps to _id. It is a Long so null can mean
         * not yet stored.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, int.class, "programId", false, "PROGRAM_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Remarks = new Property(5, String.class, "remarks", false, "REMARKS");
        public final static Property Command = new Property(6, String.class, "command", false, "COMMAND");
        public final static Property Bluetooth = new Property(7, int.class, "bluetooth", false, "BLUETOOTH");
        public final static Property Intensity = new Property(8, int.class, "intensity", false, "INTENSITY");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        /**
         * No program-type or selection columns here, so IsNewCommand follows Icon directly at
         * ordinal 11, which is bind index 12.
         */
        public final static Property IsNewCommand = new Property(11, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        /**
         * Last ordinal, 12. Adding a field means extending createTable, both bindValues overloads
         * and both readEntity overloads with ordinal 13.
         */
        public final static Property TypeCode = new Property(12, String.class, "typeCode", false, "TYPE_CODE");
    }


    public All628Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor DaoSession calls, handing itself in.
     */
    public All628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true skips creation when ALL628 exists. false makes CREATE TABLE fail on an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears only on columns backed by Java int, since those can never be null. TEXT
        // columns take NULL for null Strings.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL628\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROGRAM_ID\" INTEGER NOT NULL ," + // 1: programId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"NAME\" TEXT ," + // 3: name
                "\"STATUS\" TEXT ," + // 4: status
                "\"REMARKS\" TEXT ," + // 5: remarks
                "\"COMMAND\" TEXT ," + // 6: command
                "\"BLUETOOTH\" INTEGER NOT NULL ," + // 7: bluetooth
                "\"INTENSITY\" INTEGER NOT NULL ," + // 8: intensity
                "\"TYPE\" INTEGER NOT NULL ," + // 9: type
                "\"ICON\" TEXT ," + // 10: icon
                "\"IS_NEW_COMMAND\" INTEGER NOT NULL ," + // 11: isNewCommand
                "\"TYPE_CODE\" TEXT);"); // 12: typeCode
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, All628 entity) {
        // Clears values left from the previous entity on this reused statement. Null fields below
        // are not bound, so they would otherwise keep stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id stays NULL so AUTOINCREMENT picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Ints are bound unconditionally. The index is the ordinal plus one, e.g. programId at
        // ordinal 1 goes to index 2.
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getUserId());
 
        String name = entity.getName();
        // A null name is not bound and is saved as NULL.
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(7, command);
        }
        stmt.bindLong(8, entity.getBluetooth());
        stmt.bindLong(9, entity.getIntensity());
        stmt.bindLong(10, entity.getType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getIsNewCommand());
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            // Highest index, 13 = ordinal 12 + 1.
            stmt.bindString(13, typeCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, All628 entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement. Both must bind
        // the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(7, command);
        }
        stmt.bindLong(8, entity.getBluetooth());
        stmt.bindLong(9, entity.getIntensity());
        stmt.bindLong(10, entity.getType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        stmt.bindLong(12, entity.getIsNewCommand());
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindString(13, typeCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks this entity's first column within the cursor, so the key is read from
        // offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public All628 readEntity(Cursor cursor, int offset) {
        // Argument order of the 13-argument constructor must follow the ordinals. isNull keeps
        // NULL columns as null, e.g. a NULL _id becomes null rather than a number.
        All628 entity = new All628( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // programId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarks
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // command
            cursor.getInt(offset + 7), // bluetooth
            cursor.getInt(offset + 8), // intensity
            cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11), // isNewCommand
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // typeCode
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an already existing entity from the cursor, using the same offsets
     * as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, All628 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgramId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemarks(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommand(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBluetooth(cursor.getInt(offset + 7));
        entity.setIntensity(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsNewCommand(cursor.getInt(offset + 11));
        entity.setTypeCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(All628 entity, long rowId) {
        // Writes SQLite's row id into the entity after an insert. An entity inserted with id null
        // when the largest _id ever used was 7 ends up with id 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(All628 entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(All628 entity) {
        // Requires a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows AbstractDao to update existing ALL628 rows.
        return true;
    }
    
}
