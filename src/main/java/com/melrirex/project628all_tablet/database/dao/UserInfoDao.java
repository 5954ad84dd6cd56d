/*
 * Persists UserInfo objects in the SQLite table USER_INFO through greenDAO's AbstractDao, which
 * calls these overrides whenever it writes or reads a row. Properties defines twenty-three columns
 * with ordinals 0 to 22. createTable creates them in that order, the two bindValues methods fill
 * statement slots 1 to 23, and the two readEntity methods read cursor offsets 0 to 22. Besides int
 * and String fields, this table holds long fields in INTEGER columns, double fields in REAL
 * columns and one boolean stored as 1 or 0. The Long key in _id is NULL on insert for a new
 * entity, and updateKeyAfterInsert then copies the assigned rowid into it.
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

import com.melrirex.project628all_tablet.database.table.UserInfo;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Must stay the same as the table name inside the CREATE TABLE text.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and one less than the bind slot: UserId has ordinal 1,
         * offset + 1 and slot 2. Id alone is flagged as primary key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Sex = new Property(2, int.class, "sex", false, "SEX");
        /**
         * A Java long stored in an INTEGER column, bound with bindLong and read with getLong.
         */
        public final static Property Birthday = new Property(3, long.class, "birthday", false, "BIRTHDAY");
        /**
         * Height and Weight are Java doubles. Their REAL columns use bindDouble and getDouble, so
         * fractional values keep their fraction.
         */
        public final static Property Height = new Property(4, double.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(5, double.class, "weight", false, "WEIGHT");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property WorkHours = new Property(7, int.class, "workHours", false, "WORK_HOURS");
        public final static Property SportsHours = new Property(8, int.class, "sportsHours", false, "SPORTS_HOURS");
        public final static Property MassageExperience = new Property(9, String.class, "massageExperience", false, "MASSAGE_EXPERIENCE");
        public final static Property HeaderPic = new Property(10, String.class, "headerPic", false, "HEADER_PIC");
        public final static Property HomeCircleId = new Property(11, int.class, "homeCircleId", false, "HOME_CIRCLE_ID");
        public final static Property HomeCircleName = new Property(12, String.class, "homeCircleName", false, "HOME_CIRCLE_NAME");
        public final static Property Mobile = new Property(13, String.class, "mobile", false, "MOBILE");
        /**
         * CreateTime, like Birthday, is a long in an INTEGER NOT NULL column.
         */
        public final static Property CreateTime = new Property(14, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(16, String.class, "nickName", false, "NICK_NAME");
        public final static Property Tolerance = new Property(17, int.class, "tolerance", false, "TOLERANCE");
        public final static Property Face = new Property(18, String.class, "face", false, "FACE");
        /**
         * A boolean kept as 1 or 0 in an INTEGER column.
         */
        public final static Property QuestionComplete = new Property(19, boolean.class, "questionComplete", false, "QUESTION_COMPLETE");
        public final static Property Password = new Property(20, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(21, String.class, "token", false, "TOKEN");
        /**
         * The last property, ordinal 22, which is bind slot 23, the column count.
         */
        public final static Property HomeProgramConfig = new Property(22, String.class, "homeProgramConfig", false, "HOME_PROGRAM_CONFIG");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to the base class; the other constructor omits it.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS, which does nothing when the table exists. false
        // gives a plain CREATE TABLE, which fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The SQL column order is what fixes the ordinals used in Properties, bindValues and
        // readEntity. Each primitive field has a NOT NULL column and each String field a nullable
        // TEXT column. For a row inserted with _id NULL, AUTOINCREMENT makes SQLite choose a rowid
        // higher than any used before.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"SEX\" INTEGER NOT NULL ," + // 2: sex
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 3: birthday
                "\"HEIGHT\" REAL NOT NULL ," + // 4: height
                "\"WEIGHT\" REAL NOT NULL ," + // 5: weight
                "\"EMAIL\" TEXT ," + // 6: email
                "\"WORK_HOURS\" INTEGER NOT NULL ," + // 7: workHours
                "\"SPORTS_HOURS\" INTEGER NOT NULL ," + // 8: sportsHours
                "\"MASSAGE_EXPERIENCE\" TEXT ," + // 9: massageExperience
                "\"HEADER_PIC\" TEXT ," + // 10: headerPic
                "\"HOME_CIRCLE_ID\" INTEGER NOT NULL ," + // 11: homeCircleId
                "\"HOME_CIRCLE_NAME\" TEXT ," + // 12: homeCircleName
                "\"MOBILE\" TEXT ," + // 13: mobile
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 14: createTime
                "\"USER_NAME\" TEXT ," + // 15: userName
                "\"NICK_NAME\" TEXT ," + // 16: nickName
                "\"TOLERANCE\" INTEGER NOT NULL ," + // 17: tolerance
                "\"FACE\" TEXT ," + // 18: face
                "\"QUESTION_COMPLETE\" INTEGER NOT NULL ," + // 19: questionComplete
                "\"PASSWORD\" TEXT ," + // 20: password
                "\"TOKEN\" TEXT ," + // 21: token
                "\"HOME_PROGRAM_CONFIG\" TEXT);"); // 22: homeProgramConfig
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The base class reuses its compiled statements, so all twenty-three slots are reset
        // first. Any String left unbound below then reads as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id keeps slot 1 NULL so SQLite supplies the key. A non-null id writes into that
        // exact key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSex());
        // birthday, ordinal 3, goes to slot 4 as a full 64-bit value.
        stmt.bindLong(4, entity.getBirthday());
        // height and weight go into slots 5 and 6 through bindDouble, matching their REAL columns.
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getWeight());
 
        String email = entity.getEmail();
        if (email != null) {
            // Each String is bound only when non-null; otherwise its slot keeps the NULL set by
            // clearBindings.
            stmt.bindString(7, email);
        }
        stmt.bindLong(8, entity.getWorkHours());
        stmt.bindLong(9, entity.getSportsHours());
 
        String massageExperience = entity.getMassageExperience();
        if (massageExperience != null) {
            stmt.bindString(10, massageExperience);
        }
 
        String headerPic = entity.getHeaderPic();
        if (headerPic != null) {
            stmt.bindString(11, headerPic);
        }
        stmt.bindLong(12, entity.getHomeCircleId());
 
        String homeCircleName = entity.getHomeCircleName();
        if (homeCircleName != null) {
            stmt.bindString(13, homeCircleName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
        // createTime, ordinal 14, takes slot 15 as a long.
        stmt.bindLong(15, entity.getCreateTime());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
        stmt.bindLong(18, entity.getTolerance());
 
        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(19, face);
        }
        // The flag is stored as 1L for true and 0L for false. Both readEntity methods map any
        // non-zero value back to true.
        stmt.bindLong(20, entity.getQuestionComplete() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            // The password field is written exactly as held by the entity.
            stmt.bindString(21, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
 
        String homeProgramConfig = entity.getHomeProgramConfig();
        if (homeProgramConfig != null) {
            // homeProgramConfig fills the last slot, 23.
            stmt.bindString(23, homeProgramConfig);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSex());
        stmt.bindLong(4, entity.getBirthday());
        stmt.bindDouble(5, entity.getHeight());
        stmt.bindDouble(6, entity.getWeight());
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
        stmt.bindLong(8, entity.getWorkHours());
        stmt.bindLong(9, entity.getSportsHours());
 
        String massageExperience = entity.getMassageExperience();
        if (massageExperience != null) {
            stmt.bindString(10, massageExperience);
        }
 
        String headerPic = entity.getHeaderPic();
        if (headerPic != null) {
            stmt.bindString(11, headerPic);
        }
        stmt.bindLong(12, entity.getHomeCircleId());
 
        String homeCircleName = entity.getHomeCircleName();
        if (homeCircleName != null) {
            stmt.bindString(13, homeCircleName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(14, mobile);
        }
        stmt.bindLong(15, entity.getCreateTime());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(16, userName);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(17, nickName);
        }
        stmt.bindLong(18, entity.getTolerance());
 
        String face = entity.getFace();
        if (face != null) {
            stmt.bindString(19, face);
        }
        stmt.bindLong(20, entity.getQuestionComplete() ? 1L: 0L);
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(21, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(22, token);
        }
 
        String homeProgramConfig = entity.getHomeProgramConfig();
        if (homeProgramConfig != null) {
            stmt.bindString(23, homeProgramConfig);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset, giving null for a NULL key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.getInt(offset + 2), // sex
            cursor.getLong(offset + 3), // birthday
            cursor.getDouble(offset + 4), // height
            cursor.getDouble(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.getInt(offset + 7), // workHours
            cursor.getInt(offset + 8), // sportsHours
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // massageExperience
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // headerPic
            cursor.getInt(offset + 11), // homeCircleId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // homeCircleName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // mobile
            cursor.getLong(offset + 14), // createTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // userName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nickName
            cursor.getInt(offset + 17), // tolerance
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // face
            cursor.getShort(offset + 19) != 0, // questionComplete
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // password
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // token
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // homeProgramConfig
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSex(cursor.getInt(offset + 2));
        // getLong keeps the full 64-bit value that bindLong stored.
        entity.setBirthday(cursor.getLong(offset + 3));
        entity.setHeight(cursor.getDouble(offset + 4));
        entity.setWeight(cursor.getDouble(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWorkHours(cursor.getInt(offset + 7));
        entity.setSportsHours(cursor.getInt(offset + 8));
        entity.setMassageExperience(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHeaderPic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHomeCircleId(cursor.getInt(offset + 11));
        entity.setHomeCircleName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMobile(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateTime(cursor.getLong(offset + 14));
        entity.setUserName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTolerance(cursor.getInt(offset + 17));
        entity.setFace(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // A stored 1 gives true and a stored 0 gives false.
        entity.setQuestionComplete(cursor.getShort(offset + 19) != 0);
        entity.setPassword(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setToken(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setHomeProgramConfig(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields null instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Requires a non-null entity, unlike getKey. It returns false while id is null, for
        // example before the first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class set fields on entities, such as writing generated keys back
        // after inserts.
        return true;
    }
    
}
