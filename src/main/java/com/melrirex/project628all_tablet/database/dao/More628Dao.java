/*
 * Maps More628 objects to rows of the SQLite table MORE628 for greenDAO's AbstractDao, which
 * builds and runs the statements and calls back into this class for each row. Properties gives
 * fifteen columns with ordinals 0 to 14. createTable declares the columns in that same order. Both
 * bindValues methods write entity fields into statement slots 1 to 15, and both readEntity methods
 * read them back from cursor offsets 0 to 14. The Long key lives in _id: it is left NULL on insert
 * when the entity has none, and updateKeyAfterInsert then copies SQLite's rowid into the entity.
 * Adding or moving a column means changing all of these places together.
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

import com.melrirex.project628all_tablet.database.table.More628;

/**
 * DAO for table "MORE628".
 */
public class More628Dao extends AbstractDao<More628, Long> {

    /**
     * Must stay equal to the table name written into the CREATE TABLE text below.
     */
    public static final String TABLENAME = "MORE628";

    /**
     * Properties of entity More628.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, so it equals the cursor offset used in
         * readEntity and is one less than the slot used in bindValues. For example, ProgramId has
         * ordinal 1, is read at offset + 1 and is bound to slot 2. Only Id carries the primary-key
         * flag true, and its column is named "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, int.class, "programId", false, "PROGRAM_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Remarks = new Property(4, String.class, "remarks", false, "REMARKS");
        public final static Property Command = new Property(5, String.class, "command", false, "COMMAND");
        public final static Property Bluetooth = new Property(6, int.class, "bluetooth", false, "BLUETOOTH");
        public final static Property Intensity = new Property(7, int.class, "intensity", false, "INTENSITY");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property ProgramTypeId = new Property(10, int.class, "programTypeId", false, "PROGRAM_TYPE_ID");
        public final static Property ProgramTypeName = new Property(11, String.class, "programTypeName", false, "PROGRAM_TYPE_NAME");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsClick = new Property(12, boolean.class, "isClick", false, "IS_CLICK");
        public final static Property IsNewCommand = new Property(13, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        public final static Property TypeCode = new Property(14, String.class, "typeCode", false, "TYPE_CODE");
    }


    public More628Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session on to the base class; the one-argument constructor leaves it out.
     */
    public More628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS and does nothing when the table is
        // already there. With false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable ones. AUTOINCREMENT
        // on _id makes SQLite choose a rowid larger than any used before whenever a row arrives
        // with _id NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MORE628\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROGRAM_ID\" INTEGER NOT NULL ," + // 1: programId
                "\"NAME\" TEXT ," + // 2: name
                "\"STATUS\" TEXT ," + // 3: status
                "\"REMARKS\" TEXT ," + // 4: remarks
                "\"COMMAND\" TEXT ," + // 5: command
                "\"BLUETOOTH\" INTEGER NOT NULL ," + // 6: bluetooth
                "\"INTENSITY\" INTEGER NOT NULL ," + // 7: intensity
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"ICON\" TEXT ," + // 9: icon
                "\"PROGRAM_TYPE_ID\" INTEGER NOT NULL ," + // 10: programTypeId
                "\"PROGRAM_TYPE_NAME\" TEXT ," + // 11: programTypeName
                "\"IS_CLICK\" INTEGER NOT NULL ," + // 12: isClick
                "\"IS_NEW_COMMAND\" INTEGER NOT NULL ," + // 13: isNewCommand
                "\"TYPE_CODE\" TEXT);"); // 14: typeCode
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, More628 entity) {
        // The base class reuses compiled statements from one entity to the next. Clearing first
        // turns every slot this call skips into NULL; without it, a null name would keep the
        // previous entity's name.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite picks the key. A set id is written as it is, so
        // the row with that key is the one addressed.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slots count from 1, one above the Properties ordinal: programId has ordinal 1 and goes
        // to slot 2.
        stmt.bindLong(2, entity.getProgramId());
 
        String name = entity.getName();
        // Each nullable string is bound only when non-null; a null one stays NULL through the
        // earlier clearBindings.
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(5, remarks);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(6, command);
        }
        stmt.bindLong(7, entity.getBluetooth());
        stmt.bindLong(8, entity.getIntensity());
        stmt.bindLong(9, entity.getType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        stmt.bindLong(11, entity.getProgramTypeId());
 
        String programTypeName = entity.getProgramTypeName();
        if (programTypeName != null) {
            stmt.bindString(12, programTypeName);
        }
        // The boolean becomes 1L or 0L. readEntity turns any non-zero value back into true.
        stmt.bindLong(13, entity.getIsClick() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsNewCommand());
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindString(15, typeCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, More628 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProgramId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(5, remarks);
        }
 
        String command = entity.getCommand();
        if (command != null) {
            stmt.bindString(6, command);
        }
        stmt.bindLong(7, entity.getBluetooth());
        stmt.bindLong(8, entity.getIntensity());
        stmt.bindLong(9, entity.getType());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(10, icon);
        }
        stmt.bindLong(11, entity.getProgramTypeId());
 
        String programTypeName = entity.getProgramTypeName();
        if (programTypeName != null) {
            stmt.bindString(12, programTypeName);
        }
        stmt.bindLong(13, entity.getIsClick() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsNewCommand());
 
        String typeCode = entity.getTypeCode();
        if (typeCode != null) {
            stmt.bindString(15, typeCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public More628 readEntity(Cursor cursor, int offset) {
        More628 entity = new More628( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // programId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remarks
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // command
            cursor.getInt(offset + 6), // bluetooth
            cursor.getInt(offset + 7), // intensity
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icon
            cursor.getInt(offset + 10), // programTypeId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // programTypeName
            cursor.getShort(offset + 12) != 0, // isClick
            cursor.getInt(offset + 13), // isNewCommand
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // typeCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, More628 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProgramId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemarks(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBluetooth(cursor.getInt(offset + 6));
        entity.setIntensity(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setIcon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProgramTypeId(cursor.getInt(offset + 10));
        entity.setProgramTypeName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A stored 1 reads back as true and a stored 0 as false.
        entity.setIsClick(cursor.getShort(offset + 12) != 0);
        entity.setIsNewCommand(cursor.getInt(offset + 13));
        entity.setTypeCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(More628 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(More628 entity) {
        // A null entity yields null here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(More628 entity) {
        // Unlike getKey, this needs a non-null entity. An entity that was never inserted, with id
        // still null, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entity fields can be set, so keys produced by
        // inserts may be written back into the objects.
        return true;
    }
    
}
