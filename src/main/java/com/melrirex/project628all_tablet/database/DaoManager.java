/*
 * Stores program lists and user accounts in a local greenDAO database and hands them back as
 * beans, all through one shared DaoManager. getInstance creates that single DaoManager, and its
 * DaoMaster and DaoSession are opened from the stored context on first use; every other method
 * reaches the tables through getDaoSession. The program tables All628, Home628, More628,
 * UserAdd628 and Add628 are filled from ProgramListBean lists and read back into new
 * ProgramListBean objects, with rows told apart by user id, typeCode and isNewCommand. Each lookup
 * loads a whole table with loadAll and filters it in Java, so its cost grows with the table. The
 * user write methods match UserInfo rows by user id or mobile and report any exception by
 * returning false rather than throwing.
 */
package com.melrirex.project628all_tablet.database;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.database.dao.Add628Dao;
import com.melrirex.project628all_tablet.database.dao.All628Dao;
import com.melrirex.project628all_tablet.database.dao.DaoMaster;
import com.melrirex.project628all_tablet.database.dao.DaoSession;
import com.melrirex.project628all_tablet.database.dao.Home628Dao;
import com.melrirex.project628all_tablet.database.dao.UserAdd628Dao;
import com.melrirex.project628all_tablet.database.dao.UserInfoDao;
import com.melrirex.project628all_tablet.database.helper.MyDaoMaster;
import com.melrirex.project628all_tablet.database.table.Add628;
import com.melrirex.project628all_tablet.database.table.All628;
import com.melrirex.project628all_tablet.database.table.Home628;
import com.melrirex.project628all_tablet.database.table.More628;
import com.melrirex.project628all_tablet.database.table.UserAdd628;
import com.melrirex.project628all_tablet.database.table.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Wraps one greenDAO database file, DB_NAME, and converts between its entity rows and the app's
 * ProgramListBean and UserBean objects.
 */
public class DaoManager {

    private static final String TAG = DaoManager.class.getSimpleName();

    /**
     * The context passed to the first getInstance call is kept for the singleton's whole life and
     * used to open the database, so contexts passed to later calls are ignored.
     */
    private Context mContext;

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static DaoManager daoManager;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    /**
     * File name handed to MyDaoMaster; changing it opens a different, empty database instead of
     * the existing one.
     */
    public static final String DB_NAME = "ProjectSixTwoEight.db";

    /**
     * Only stores the context; the database is not opened until getDaoMaster is first called. The
     * two QueryBuilder settings are static greenDAO flags, so they affect every query builder in
     * the process.
     */
    public DaoManager(Context context) {

        this.mContext= context;

        // Turns on logging of the SQL that greenDAO query builders produce, while the next line
        // keeps bound parameter values out of the log.
        QueryBuilder.LOG_SQL = true;

        QueryBuilder.LOG_VALUES = false;

    }

    /**
     * The method is already synchronized on the class, and the inner block locks the same class
     * again before the second null check, so at most one DaoManager is ever created here.
     */
    public static synchronized DaoManager getInstance(Context context) {

        if (daoManager == null) {

            synchronized (DaoManager.class) {

                if (daoManager == null) {

                    daoManager = new DaoManager(context);

                }

            }

        }

        return daoManager;

    }

    /**
     * Opens the database lazily: the first call builds the helper with the stored context and
     * DB_NAME and wraps its writable database in a DaoMaster, and later calls return that same
     * DaoMaster.
     */
    public DaoMaster getDaoMaster() {

        if (mDaoMaster == null) {

            MyDaoMaster mDaoMasterHelper = new MyDaoMaster(mContext, DB_NAME);

            mDaoMaster = new DaoMaster(mDaoMasterHelper.getWritableDatabase());

        }

        return mDaoMaster;

    }

    /**
     * Creates one DaoSession on first use and caches it, so every method in this class shares the
     * same session and its DAOs.
     */
    public DaoSession getDaoSession() {

        if (mDaoSession == null) {

            mDaoSession = getDaoMaster().newSession();

        }

        return mDaoSession;

    }

    /**
     * Replaces the stored All628 rows for one user, isNewCommand value and typeCode with the given
     * list, then always appends one fixed extra entry. Beans marked as often programs are skipped.
     * The user id and isNewCommand used for the delete are taken from the first bean only, so the
     * list is expected to hold beans of a single user and command set.
     */
    public void insertAll628(List<ProgramListBean> list, String typeCode) {

        LogUtils.i(TAG, "insertAll628 --- typeCode = " + typeCode);

        List<All628> dataList = new ArrayList<>();

        // -1 marks "no first bean"; it stays -1 when the list is empty, because list.get(0) then
        // throws and the exception is caught and printed.
        int userId = -1;

        int isNewCommand = -1;

        try {

            userId = list.get(0).getUserId();

            isNewCommand = list.get(0).getIsNewCommand();

        } catch (Exception e) {

            e.printStackTrace();

        }

        // With an empty list nothing is deleted, so existing rows survive; only the fixed entry
        // below gets written. Example: list = [] leaves userId = -1, skips this block and inserts
        // one row with program id 1111.
        if (userId != -1) {

            All628Dao all628Dao = getDaoSession().getAll628Dao();

            // Reuses queryAll628Data, which applies the same user id, typeCode and isNewCommand
            // filter, and deletes the matching rows one by one.
            List<All628> all628List = queryAll628Data(userId, isNewCommand, typeCode);

            for (int i = 0; i < all628List.size(); i++) {

                All628 all628 = all628List.get(i);

                all628Dao.delete(all628);

            }

        }

        for (ProgramListBean programListBean : list) {

            // Often-program beans are never written to this table, so they are absent when
            // queryAll628 reads it back.
            if (programListBean.isOftenProgram()) {

                continue;

            }

            All628 all628 = new All628();

            all628.setProgramId(programListBean.getId());

            all628.setUserId(programListBean.getUserId());

            all628.setName(programListBean.getName());

            all628.setStatus(programListBean.getStatus());

            all628.setRemarks(programListBean.getRemarks());

            all628.setCommand(programListBean.getCommand());

            all628.setBluetooth(programListBean.getBluetooth());

            all628.setIntensity(programListBean.getIntensity());

            all628.setType(programListBean.getType());

            all628.setIcon(programListBean.getIcon());

            all628.setIsNewCommand(programListBean.getIsNewCommand());

            all628.setTypeCode(typeCode);

            dataList.add(all628);

        }

        // The fixed extra row gets only a program id, a name from the string resources, a
        // Bluetooth value and the typeCode; its user id and isNewCommand are left at the entity's
        // defaults, so queryAll628 returns it only for a user id and isNewCommand equal to those
        // defaults.
        All628 all628 = new All628();

        all628.setProgramId(1111);

        all628.setName(ProjectApplication.mApplication.getString(R.string.program_shuixindingzhi));

        all628.setBluetooth(31);

        all628.setTypeCode(typeCode);

        dataList.add(all628);

        // The whole batch is written in one transaction; insertOrReplace overwrites any stored row
        // that has the same primary key instead of failing.
        getDaoSession().getAll628Dao().insertOrReplaceInTx(dataList);

    }

    /**
     * Returns matching All628 entity rows themselves rather than beans, for use by insertAll628.
     * Any exception, such as a stored row with a null typeCode, is printed and the rows collected
     * so far are returned.
     */
    public List<All628> queryAll628Data(int userId, int isNewCommand, String typeCode) {

        List<All628> all628List = new ArrayList<>();

        try {

            List<All628> list = getDaoSession().getAll628Dao().loadAll();

            for (All628 all628 : list) {

                // typeCode is compared by equals on the stored value, so every stored row must
                // have a non-null typeCode for the scan to go past it.
                if (all628.getUserId() == userId && all628.getTypeCode().equals(typeCode) && all628.getIsNewCommand() == isNewCommand) {

                    all628List.add(all628);

                }

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return all628List;

    }

    /**
     * Converts every All628 row that matches user id, typeCode and isNewCommand into a new
     * ProgramListBean, keeping the table's load order. Unlike queryAll628Data it has no try block,
     * so an exception reaches the caller.
     */
    public List<ProgramListBean> queryAll628(int userId, int isNewCommand, String typeCode) {

        LogUtils.i(TAG, "queryAll628 --- userId = " + userId);

        LogUtils.i(TAG, "queryAll628 --- isNewCommand = " + isNewCommand);

        LogUtils.i(TAG, "queryAll628 --- typeCode = " + typeCode);

        List<ProgramListBean> list = new ArrayList<>();

        List<All628> all628List = getDaoSession().getAll628Dao().loadAll();

        for (All628 all628 : all628List) {

            // The stored typeCode itself is not copied into the bean; it is only used for the
            // match.
            if (all628.getUserId() == userId && all628.getTypeCode().equals(typeCode) && all628.getIsNewCommand() == isNewCommand) {

                ProgramListBean program = new ProgramListBean();

                program.setId(all628.getProgramId());

                program.setUserId(all628.getUserId());

                program.setName(all628.getName());

                program.setStatus(all628.getStatus());

                program.setRemarks(all628.getRemarks());

                program.setCommand(all628.getCommand());

                program.setBluetooth(all628.getBluetooth());

                program.setIntensity(all628.getIntensity());

                program.setType(all628.getType());

                program.setIcon(all628.getIcon());

                program.setIsNewCommand(all628.getIsNewCommand());

                list.add(program);

            }

        }

        LogUtils.i(TAG, "queryAll628 " + list.size());

        return list;

    }

    /**
     * Looks up one program by Bluetooth value and type within a typeCode and isNewCommand,
     * ignoring the user id. The first matching row in load order is returned as a new bean, and
     * null is returned when nothing matches, so callers must check for null.
     */
    public ProgramListBean queryAll628ByBluetoothAndType(int Bluetooth, int type, int isNewCommand, String typeCode) {

        List<All628> all628List = getDaoSession().getAll628Dao().loadAll();

        for (All628 all628 : all628List) {

            // All four conditions must hold; for example a row with Bluetooth 31 and type 2 is
            // found only by a call passing Bluetooth = 31 and type = 2 with the same typeCode and
            // isNewCommand.
            if (all628.getTypeCode().equals(typeCode) && all628.getIsNewCommand() == isNewCommand && all628.getBluetooth() == Bluetooth && all628.getType() == type) {

                ProgramListBean program = new ProgramListBean();

                program.setId(all628.getProgramId());

                program.setUserId(all628.getUserId());

                program.setName(all628.getName());

                program.setStatus(all628.getStatus());

                program.setRemarks(all628.getRemarks());

                program.setCommand(all628.getCommand());

                program.setBluetooth(all628.getBluetooth());

                program.setIntensity(all628.getIntensity());

                program.setType(all628.getType());

                program.setIcon(all628.getIcon());

                program.setIsNewCommand(all628.getIsNewCommand());

                return program;

            }

        }

        return null;

    }

    /**
     * Overwrites the first All628 row whose typeCode and name match with every field of the given
     * bean except typeCode. The row's name becomes the bean's name, so a later call must use the
     * new name to find it again. When nothing matches, nothing is written.
     */
    public void updateAll628ByProgramName(String programName, ProgramListBean programListBean, String typeCode) {

        All628Dao all628Dao = getDaoSession().getAll628Dao();

        List<All628> all628List = all628Dao.loadAll();

        for (All628 all628 : all628List) {

            // Both the stored typeCode and the stored name must be non-null here, because equals
            // is called on them.
            if (all628.getTypeCode().equals(typeCode) && all628.getName().equals(programName)) {

                all628.setProgramId(programListBean.getId());

                all628.setUserId(programListBean.getUserId());

                all628.setName(programListBean.getName());

                all628.setStatus(programListBean.getStatus());

                all628.setRemarks(programListBean.getRemarks());

                all628.setCommand(programListBean.getCommand());

                all628.setBluetooth(programListBean.getBluetooth());

                all628.setIntensity(programListBean.getIntensity());

                all628.setType(programListBean.getType());

                all628.setIcon(programListBean.getIcon());

                all628.setIsNewCommand(programListBean.getIsNewCommand());

                // Only this one row is written, and break stops the scan, so other rows with the
                // same name keep their old values.
                all628Dao.updateInTx(all628);

                break;

            }

        }

    }

    /**
     * Replaces the stored Home628 rows of the user taken from the first bean and the given
     * typeCode, then inserts the non-often programs of the list. An empty list leaves userId at
     * -1, so nothing is deleted and an empty batch is inserted.
     */
    public void insertHome628(List<ProgramListBean> list, String typeCode) {

        List<Home628> dataList = new ArrayList<>();

        // Stays -1 when list.get(0) throws on an empty list; the exception is caught and printed.
        int userId = -1;

        try {

            userId = list.get(0).getUserId();

        } catch (Exception e) {

            e.printStackTrace();

        }

        if (userId != -1) {

            // The whole table is loaded once and compared against each bean's isNewCommand, so
            // rows for every isNewCommand value present in the list are removed.
            List<Home628> databaseData = getDaoSession().getHome628Dao().loadAll();

            List<Home628> homeDataList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {

                ProgramListBean program = list.get(i);

                // A stored row is collected once for every bean with the same isNewCommand, so
                // homeDataList can hold repeats; for example three beans with isNewCommand 1
                // collect the same matching row three times.
                for (int j = 0; j < databaseData.size(); j++) {

                    Home628 home628 = databaseData.get(j);

                    // typeCode.equals is called on the argument here, so a null stored typeCode
                    // simply fails the match, while a null typeCode argument would throw outside
                    // any try block.
                    if (home628.getUserId() == userId && typeCode.equals(home628.getTypeCode()) && home628.getIsNewCommand() == program.getIsNewCommand()) {

                        homeDataList.add(home628);

                    }

                }

            }

            // Each delete has its own try, so an exception on one row is printed and the loop goes
            // on with the rest.
            for (int i = 0; i < homeDataList.size(); i++) {

                try {

                    getDaoSession().getHome628Dao().delete(homeDataList.get(i));

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        }

        // Unlike the delete step, the insert does not depend on userId; every non-often bean is
        // written with its own user id and the given typeCode.
        for (ProgramListBean programListBean : list) {

            if (programListBean.isOftenProgram()) {

                continue;

            }

            Home628 home628 = new Home628();

            home628.setProgramId(programListBean.getId());

            home628.setUserId(programListBean.getUserId());

            home628.setName(programListBean.getName());

            home628.setStatus(programListBean.getStatus());

            home628.setRemarks(programListBean.getRemarks());

            home628.setCommand(programListBean.getCommand());

            home628.setBluetooth(programListBean.getBluetooth());

            home628.setIntensity(programListBean.getIntensity());

            home628.setType(programListBean.getType());

            home628.setIcon(programListBean.getIcon());

            home628.setIsNewCommand(programListBean.getIsNewCommand());

            home628.setTypeCode(typeCode);

            dataList.add(home628);

        }

        // insertInTx adds the rows in one transaction without replacing; if the insert fails the
        // exception is only printed, so the caller is not told.
        try {

            getDaoSession().getHome628Dao().insertInTx(dataList);

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Removes the first Home628 row matching the user id, typeCode and the bean's program id, then
     * returns at once. When nothing matches, only a log line is written.
     */
    public void deleteHome628(ProgramListBean programListBean, int userId, String typeCode) {

        LogUtils.i(TAG, "deleteHome628 --- program.getId() = " + programListBean.getId());

        LogUtils.i(TAG, "deleteHome628 --- userId = " + userId);

        LogUtils.i(TAG, "deleteHome628 --- typeCode = " + typeCode);

        Home628Dao home628Dao = getDaoSession().getHome628Dao();

        List<Home628> home628List = home628Dao.loadAll();

        for (Home628 home628 : home628List) {

            LogUtils.i(TAG, "deleteHome628 --- home628 = " + home628);

            // The match uses the program id rather than isNewCommand, so a row for any
            // isNewCommand value can be removed.
            if (home628.getUserId() == userId && home628.getTypeCode().equals(typeCode) && home628.getProgramId() == programListBean.getId()) {

                LogUtils.i(TAG, "deleteHome628 --- program = " + programListBean);

                // The return after this delete means at most one row goes per call, even when
                // duplicates exist.
                home628Dao.deleteInTx(home628);

                return;

            }

        }

        LogUtils.i(TAG, "deleteHome628 --- null");

    }

    /**
     * Converts the Home628 rows that match user id, typeCode and isNewCommand into new
     * ProgramListBean objects in load order, then logs the whole result list.
     */
    public List<ProgramListBean> queryHome628(int userId, int isNewCommand, String typeCode) {

        List<ProgramListBean> list = new ArrayList<>();

        queryAdd628(isNewCommand, userId, typeCode);

        List<Home628> home628List = getDaoSession().getHome628Dao().loadAll();

        for (Home628 home628 : home628List) {

            if (home628.getUserId() == userId && home628.getTypeCode().equals(typeCode) && home628.getIsNewCommand() == isNewCommand) {

                ProgramListBean program = new ProgramListBean();

                program.setId(home628.getProgramId());

                program.setUserId(home628.getUserId());

                program.setName(home628.getName());

                program.setStatus(home628.getStatus());

                program.setRemarks(home628.getRemarks());

                program.setCommand(home628.getCommand());

                program.setBluetooth(home628.getBluetooth());

                program.setIntensity(home628.getIntensity());

                program.setType(home628.getType());

                program.setIcon(home628.getIcon());

                program.setIsNewCommand(home628.getIsNewCommand());

                list.add(program);

            }

        }

        LogUtils.i(TAG, "queryHome628 --- isNewCommand = " + isNewCommand + "--- userId = " + userId + "--- typeCode = " + typeCode + "--- programList = " + list.toString());

        return list;

    }

    /**
     * Writes the non-often programs of the list to More628 under the given typeCode. Nothing is
     * deleted first, and no user id is stored, so rows are shared by all users; insertOrReplace
     * only overwrites a stored row with the same primary key.
     */
    public void insertMore628(List<ProgramListBean> list, String typeCode) {

        LogUtils.i(TAG, "insertMore628 --- typeCode = " + typeCode);

        List<More628> dataList = new ArrayList<>();

        for (ProgramListBean programListBean : list) {

            if (programListBean.isOftenProgram()) {

                continue;

            }

            More628 more628 = new More628();

            more628.setProgramId(programListBean.getId());

            more628.setName(programListBean.getName());

            more628.setStatus(programListBean.getStatus());

            more628.setRemarks(programListBean.getRemarks());

            more628.setCommand(programListBean.getCommand());

            more628.setBluetooth(programListBean.getBluetooth());

            more628.setIntensity(programListBean.getIntensity());

            more628.setType(programListBean.getType());

            more628.setIcon(programListBean.getIcon());

            more628.setProgramTypeId(programListBean.getProgramTypeId());

            more628.setProgramTypeName(programListBean.getProgramTypeName());

            // The bean's click flag is saved here and restored by queryMore628, so it survives a
            // restart.
            more628.setIsClick(programListBean.isClick());

            more628.setIsNewCommand(programListBean.getIsNewCommand());

            more628.setTypeCode(typeCode);

            dataList.add(more628);

        }

        getDaoSession().getMore628Dao().insertOrReplaceInTx(dataList);

    }

    /**
     * Returns the More628 rows for a typeCode and isNewCommand as beans; there is no user filter
     * because the table keeps no user id. Every stored row is logged as it is scanned.
     */
    public List<ProgramListBean> queryMore628(int isNewCommand, String typeCode) {

        LogUtils.i(TAG, "queryMore628 --- isNewCommand = " + isNewCommand);

        LogUtils.i(TAG, "queryMore628 --- typeCode = " + typeCode);

        List<ProgramListBean> list = new ArrayList<>();

        List<More628> more628List = getDaoSession().getMore628Dao().loadAll();

        for (More628 more628 : more628List) {

            LogUtils.i(TAG, "queryMore628 --- more628 = " + more628);

            // A stored row with a null typeCode would throw here, and no try block catches it.
            if (more628.getTypeCode().equals(typeCode) && more628.getIsNewCommand() == isNewCommand) {

                ProgramListBean program = new ProgramListBean();

                program.setId(more628.getProgramId());

                program.setName(more628.getName());

                program.setStatus(more628.getStatus());

                program.setRemarks(more628.getRemarks());

                program.setCommand(more628.getCommand());

                program.setBluetooth(more628.getBluetooth());

                program.setIntensity(more628.getIntensity());

                program.setType(more628.getType());

                program.setIcon(more628.getIcon());

                program.setProgramTypeId(more628.getProgramTypeId());

                program.setProgramTypeName(more628.getProgramTypeName());

                program.setClick(more628.getIsClick());

                program.setIsNewCommand(more628.getIsNewCommand());

                LogUtils.i(TAG, "queryMore628 --- program = " + program);

                list.add(program);

            }

        }

        return list;

    }

    /**
     * Replaces one user's UserAdd628 list for a typeCode and isNewCommand: matching rows are
     * deleted first, then every bean in the list is inserted. Often programs are not skipped in
     * this table.
     */
    public void insertUserAdd628(List<ProgramListBean> list, int userId, int isNewCommand, String typeCode) {

        List<UserAdd628> dataList = new ArrayList<>();

        List<UserAdd628> programTypeListBeanList = getDaoSession().getUserAdd628Dao().loadAll();

        // The null check only guards the loop; an empty table simply skips the delete step.
        if (programTypeListBeanList != null) {

            for (int i = 0; i < programTypeListBeanList.size(); i++) {

                UserAdd628 userAdd628 = programTypeListBeanList.get(i);

                try {

                    // Each row's check and delete sit in their own try, so a row that throws, for
                    // example on the unboxed id fields, is printed and skipped without stopping
                    // the loop.
                    if (userAdd628.getIsNewCommand() == isNewCommand && userAdd628.getUserId() == userId && typeCode.equals(userAdd628.getTypeCode())) {

                        getDaoSession().getUserAdd628Dao().delete(userAdd628);

                    }

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }

        }

        for (int i = 0; i < list.size(); i++) {

            ProgramListBean programListBean = list.get(i);

            UserAdd628 add628 = new UserAdd628();

            add628.setProgramId(programListBean.getId());

            // The user id and isNewCommand come from the parameters, not from the bean, so the
            // saved rows always match what the delete step above removed and what queryUserAdd628
            // later looks for.
            add628.setUserId(userId);

            add628.setName(programListBean.getName());

            add628.setStatus(programListBean.getStatus());

            add628.setRemarks(programListBean.getRemarks());

            add628.setCommand(programListBean.getCommand());

            add628.setBluetooth(programListBean.getBluetooth());

            add628.setIntensity(programListBean.getIntensity());

            add628.setType(programListBean.getType());

            add628.setIcon(programListBean.getIcon());

            add628.setProgramTypeId(programListBean.getProgramTypeId());

            add628.setProgramTypeName(programListBean.getProgramTypeName());

            add628.setProgramTypeIcon(programListBean.getProgramTypeIcon());

            add628.setIsNewCommand(isNewCommand);

            add628.setTypeCode(typeCode);

            dataList.add(add628);

        }

        // The new rows are written in one transaction, replacing any stored row with the same
        // primary key.
        getDaoSession().getUserAdd628Dao().insertOrReplaceInTx(dataList);

    }

    /**
     * Returns the UserAdd628 rows of one user, typeCode and isNewCommand as new beans in load
     * order, including the program type id, name and icon stored with each row.
     */
    public List<ProgramListBean> queryUserAdd628(int isNewCommand, int userId, String typeCode) {

        LogUtils.i(TAG, "queryUserAdd628 --- isNewCommand = " + isNewCommand);

        LogUtils.i(TAG, "queryUserAdd628 --- userId = " + userId);

        LogUtils.i(TAG, "queryUserAdd628 --- typeCode = " + typeCode);

        List<ProgramListBean> programTypeListBeanList = new ArrayList<>();

        UserAdd628Dao add628Dao = getDaoSession().getUserAdd628Dao();

        List<UserAdd628> userAdd628List = add628Dao.loadAll();

        for (UserAdd628 userAdd628 : userAdd628List) {

            LogUtils.i(TAG, "queryUserAdd628 --- add628 = " + userAdd628);

            if (userAdd628.getUserId() == userId && userAdd628.getTypeCode().equals(typeCode) && userAdd628.getIsNewCommand() == isNewCommand) {

                ProgramListBean listBean = new ProgramListBean();

                listBean.setId(userAdd628.getProgramId());

                listBean.setUserId(userAdd628.getUserId());

                listBean.setName(userAdd628.getName());

                listBean.setStatus(userAdd628.getStatus());

                listBean.setRemarks(userAdd628.getRemarks());

                listBean.setCommand(userAdd628.getCommand());

                listBean.setBluetooth(userAdd628.getBluetooth());

                listBean.setIntensity(userAdd628.getIntensity());

                listBean.setType(userAdd628.getType());

                listBean.setIcon(userAdd628.getIcon());

                listBean.setProgramTypeId(userAdd628.getProgramTypeId());

                listBean.setProgramTypeName(userAdd628.getProgramTypeName());

                listBean.setProgramTypeIcon(userAdd628.getProgramTypeIcon());

                listBean.setIsNewCommand(userAdd628.getIsNewCommand());

                programTypeListBeanList.add(listBean);

            }

        }

        return programTypeListBeanList;

    }

    /**
     * Flattens the program lists of every type group into Add628 rows under the given typeCode,
     * skipping often programs. Nothing is deleted first; rows are written in one transaction with
     * insertOrReplace, which overwrites only rows with the same primary key.
     */
    public void insertAdd628(List<ProgramTypeListBean> list, String typeCode) {

        LogUtils.i(TAG, "insertAdd628 --- typeCode = " + typeCode);

        List<Add628> dataList = new ArrayList<>();

        for (ProgramTypeListBean programTypeListBean : list) {

            List<ProgramListBean> programListBeanList = programTypeListBean.getProgramList();

            // getProgramList must not return null for any group, because the for-each loop would
            // then throw.
            for (ProgramListBean programListBean : programListBeanList) {

                if (programListBean.isOftenProgram()) {

                    continue;

                }

                Add628 add628 = new Add628();

                add628.setProgramId(programListBean.getId());

                add628.setUserId(programListBean.getUserId());

                add628.setName(programListBean.getName());

                add628.setStatus(programListBean.getStatus());

                add628.setRemarks(programListBean.getRemarks());

                add628.setCommand(programListBean.getCommand());

                add628.setBluetooth(programListBean.getBluetooth());

                add628.setIntensity(programListBean.getIntensity());

                add628.setType(programListBean.getType());

                add628.setIcon(programListBean.getIcon());

                add628.setProgramTypeId(programListBean.getProgramTypeId());

                add628.setProgramTypeName(programListBean.getProgramTypeName());

                add628.setProgramTypeIcon(programListBean.getProgramTypeIcon());

                // The selection flag is stored per row, and the two update methods below change it
                // later.
                add628.setIsSelect(programListBean.isSelect());

                add628.setIsNewCommand(programListBean.getIsNewCommand());

                add628.setTypeCode(typeCode);

                dataList.add(add628);

            }

        }

        getDaoSession().getAdd628Dao().insertOrReplaceInTx(dataList);

    }

    /**
     * Clears the selection flag on every Add628 row of the user and typeCode, whatever its
     * isNewCommand value. Rows that are already unselected are not written again.
     */
    public void updateAdd628ClearSelect(int userId, String typeCode) {

        LogUtils.i(TAG, "updateAdd628ClearSelect --- userId = " + userId);

        LogUtils.i(TAG, "updateAdd628ClearSelect --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();

        List<Add628> add628List = add628Dao.loadAll();

        for (Add628 add628 : add628List) {

            LogUtils.i(TAG, "updateAdd628ClearSelect --- add628 = " + add628);

            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode)) {

                // Writing only when the flag is set avoids an update for rows that would not
                // change.
                if (add628.getIsSelect()) {

                    add628.setIsSelect(false);

                    add628Dao.updateInTx(add628);

                }

            }

        }

        LogUtils.i(TAG, "updateAdd628ClearSelect --- null");

    }

    /**
     * Sets the selection flag on every Add628 row of the user and typeCode that has the given
     * program id; the loop does not stop at the first match. Called after updateAdd628ClearSelect
     * for the same user and typeCode, it leaves only rows with this program id selected.
     */
    public void updateAdd628AddSelect(int programId, int userId, String typeCode) {

        LogUtils.i(TAG, "updateAdd628AddSelect --- programId = " + programId);

        LogUtils.i(TAG, "updateAdd628AddSelect --- userId = " + userId);

        LogUtils.i(TAG, "updateAdd628AddSelect --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();

        List<Add628> add628List = add628Dao.loadAll();

        for (Add628 add628 : add628List) {

            LogUtils.i(TAG, "updateAdd628AddSelect --- add628 = " + add628);

            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode) && add628.getProgramId() == programId) {

                add628.setIsSelect(true);

                add628Dao.updateInTx(add628);

            }

        }

        LogUtils.i(TAG, "updateAdd628AddSelect --- null");

    }

    /**
     * Returns the Add628 rows of one user, typeCode and isNewCommand as beans, carrying the stored
     * selection flag and the program type data. Each scanned row and each result is logged.
     */
    public List<ProgramListBean> queryAdd628(int isNewCommand, int userId, String typeCode) {

        LogUtils.i(TAG, "queryAdd628 --- isNewCommand = " + isNewCommand);

        LogUtils.i(TAG, "queryAdd628 --- userId = " + userId);

        LogUtils.i(TAG, "queryAdd628 --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();

        List<ProgramListBean> list = new ArrayList<>();

        List<Add628> add628List = add628Dao.loadAll();

        for (Add628 add628 : add628List) {

            LogUtils.i(TAG, "queryAdd628 --- add628 = " + add628);

            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode) && add628.getIsNewCommand() == isNewCommand) {

                ProgramListBean program = new ProgramListBean();

                program.setId(add628.getProgramId());

                program.setUserId(add628.getUserId());

                program.setName(add628.getName());

                program.setStatus(add628.getStatus());

                program.setRemarks(add628.getRemarks());

                program.setCommand(add628.getCommand());

                program.setBluetooth(add628.getBluetooth());

                program.setIntensity(add628.getIntensity());

                program.setType(add628.getType());

                program.setIcon(add628.getIcon());

                program.setProgramTypeId(add628.getProgramTypeId());

                program.setProgramTypeName(add628.getProgramTypeName());

                program.setProgramTypeIcon(add628.getProgramTypeIcon());

                // The stored selection flag becomes the bean's select state, so what the two
                // update methods wrote shows up here.
                program.setSelect(add628.getIsSelect());

                program.setIsNewCommand(add628.getIsNewCommand());

                LogUtils.i(TAG, "queryAdd628 --- program = " + program);

                list.add(program);

            }

        }

        LogUtils.i(TAG, "queryAdd628 --- null");

        return list;

    }

    /**
     * Adds a UserInfo row unless one with the same user id already exists, returning true only
     * when the insert ran. A duplicate returns false and shows a short toast when isShow is true.
     * Any exception is logged and also returns false.
     */
    public boolean insertUser(UserBean user, Boolean isShow) {

        try {

            // The existing users are read through the shared instance; this is the same object
            // when this DaoManager is the singleton.
            List<UserBean> userList = DaoManager.getInstance(ProjectApplication.mApplication).queryUserList();

            for (int i = 0; i < userList.size(); i++) {

                if (user.getUserId() == userList.get(i).getUserId()) {

                    // isShow is a Boolean object that is unboxed here; if it is null and a
                    // duplicate is found, the NullPointerException is caught below and the method
                    // returns false.
                    if (isShow) {

                        ToastUtils.showShort("用户已存在");

                    }

                    return false;

                }

            }

            // The entity is built and inserted inside runInTx, so the insert runs in a
            // transaction; an exception from it reaches the catch below and gives false.
            getDaoSession().runInTx(() -> {

                UserInfo userInfo = new UserInfo();

                userInfo.setUserId(user.getUserId());

                userInfo.setSex(user.getSex());

                userInfo.setBirthday(user.getBirthday());

                userInfo.setHeight(user.getHeight());

                // A null email is stored as an empty string; queryUserList applies the same rule
                // when reading.
                userInfo.setEmail(user.getEmail() == null ? "" : user.getEmail());

                userInfo.setWeight(user.getWeight());

                userInfo.setWorkHours(user.getWorkHours());

                userInfo.setSportsHours(user.getSportsHours());

                userInfo.setMassageExperience(user.getMassageExperience());

                userInfo.setHeaderPic(user.getHeaderPic());

                userInfo.setHomeCircleId(user.getHomeCircleId());

                userInfo.setHomeCircleName(user.getHomeCircleName());

                userInfo.setMobile(user.getMobile());

                userInfo.setCreateTime(user.getCreateTime());

                userInfo.setUserName(user.getUserName());

                userInfo.setNickName(user.getNickName());

                userInfo.setTolerance(user.getTolerance());

                userInfo.setFace(user.getFace());

                userInfo.setQuestionComplete(user.isQuestionComplete());

                userInfo.setPassword(user.getPassword());

                userInfo.setToken(user.getToken());

                getDaoSession().getUserInfoDao().insert(userInfo);

            });

            // Reached only after the transaction has finished without an exception.
            return true;

        } catch (Exception e) {

            e.printStackTrace();

            LogUtils.i(TAG, "insertUser --- e.getMessage() = " + e.getMessage());

            return false;

        }

    }

    /**
     * Converts every UserInfo row into a new UserBean in load order, with no filtering. An empty
     * table gives an empty list.
     */
    public List<UserBean> queryUserList() {

        UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();

        List<UserBean> userList = new ArrayList<>();

        List<UserInfo> userInfoList = userInfoDao.loadAll();

        for (UserInfo userInfo : userInfoList) {

            LogUtils.i(TAG, "queryUserList --- userId = " + userInfo.getUserId());

            UserBean user = new UserBean();

            user.setUserId(userInfo.getUserId());

            user.setSex(userInfo.getSex());

            user.setBirthday(userInfo.getBirthday());

            user.setHeight(userInfo.getHeight());

            user.setHeaderPic(userInfo.getHeaderPic());

            user.setWeight(userInfo.getWeight());

            user.setWorkHours(userInfo.getWorkHours());

            user.setEmail(userInfo.getEmail() == null ? "" : userInfo.getEmail());

            // homeProgramConfig is read back here even though insertUser does not set it; it is
            // written only by updateUserInfo.
            user.setHomeProgramConfig(userInfo.getHomeProgramConfig());

            user.setSportsHours(userInfo.getSportsHours());

            user.setMassageExperience(userInfo.getMassageExperience());

            user.setHeaderPic(userInfo.getHeaderPic());

            user.setHomeCircleId(userInfo.getHomeCircleId());

            user.setHomeCircleName(userInfo.getHomeCircleName());

            user.setMobile(userInfo.getMobile());

            user.setCreateTime(userInfo.getCreateTime());

            user.setUserName(userInfo.getUserName());

            user.setNickName(userInfo.getNickName());

            user.setTolerance(userInfo.getTolerance());

            user.setFace(userInfo.getFace());

            user.setQuestionComplete(userInfo.getQuestionComplete());

            user.setPassword(userInfo.getPassword());

            user.setToken(userInfo.getToken());

            userList.add(user);

        }

        return userList;

    }

    /**
     * Sets the token on every UserInfo row with the given user id. It returns true even when no
     * row matches, and false only when an exception is thrown.
     */
    public boolean updateUserToken(int userId, String token) {

        try {

            UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();

            List<UserInfo> userInfoList = userInfoDao.loadAll();

            for (UserInfo userInfo : userInfoList) {

                LogUtils.i(TAG, "updateUserToken --- userId = " + userInfo.getUserId());

                // Not stopped at the first match, so duplicate user ids would all get the new
                // token.
                if (userInfo.getUserId() == userId) {

                    userInfo.setToken(token);

                    userInfoDao.update(userInfo);

                }

            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            LogUtils.i(TAG, "updateUserToken --- e.getMessage() = " + e.getMessage());

            return false;

        }

    }

    /**
     * Sets password and token on every UserInfo row whose mobile equals the given one. If a
     * scanned row has a null mobile the call to equals throws, rows already updated keep their
     * changes, and false is returned.
     */
    public boolean updateUserPassword(String mobile, String password, String token) {

        try {

            UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();

            List<UserInfo> userInfoList = userInfoDao.loadAll();

            for (UserInfo userInfo : userInfoList) {

                LogUtils.i(TAG, "updateUserPassword --- userId = " + userInfo.getUserId());

                // Matching is by mobile rather than user id, so all accounts sharing this mobile
                // are changed together.
                if (userInfo.getMobile().equals(mobile)) {

                    userInfo.setPassword(password);

                    userInfo.setToken(token);

                    userInfoDao.update(userInfo);

                }

            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            LogUtils.i(TAG, "updateUserPassword --- e.getMessage() = " + e.getMessage());

            return false;

        }

    }

    /**
     * Copies the editable profile fields of the bean onto every UserInfo row with the same user id
     * and writes them back. Fields such as mobile, password and token are left unchanged. Returns
     * true even when no row matches.
     */
    public boolean updateUserInfo(UserBean user) {

        try {

            UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();

            List<UserInfo> userInfoList = userInfoDao.loadAll();

            for (UserInfo userInfo : userInfoList) {

                if (userInfo.getUserId() == user.getUserId()) {

                    userInfo.setSex(user.getSex());

                    userInfo.setBirthday(user.getBirthday());

                    userInfo.setHeight(user.getHeight());

                    userInfo.setWeight(user.getWeight());

                    userInfo.setTolerance(user.getTolerance());

                    userInfo.setNickName(user.getNickName());

                    userInfo.setHeaderPic(user.getHeaderPic());

                    // Only a non-empty config replaces the stored one, so passing null or "" keeps
                    // the old value; this method cannot clear it.
                    if (user.getHomeProgramConfig() != null && user.getHomeProgramConfig().length() > 0) {

                        userInfo.setHomeProgramConfig(user.getHomeProgramConfig());

                    }

                    userInfoDao.update(userInfo);

                }

            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            LogUtils.i(TAG, "updateUserInfo --- e.getMessage() = " + e.getMessage());

            return false;

        }

    }

    /**
     * Deletes every UserInfo row with the bean's user id. Only the user row is removed; this
     * method does not touch the program tables. Returns true even when no row matched.
     */
    public boolean deleteUser(UserBean user) {

        try {

            UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();

            List<UserInfo> userInfoList = userInfoDao.loadAll();

            for (UserInfo userInfo : userInfoList) {

                LogUtils.i(TAG, "deleteUser --- userId = " + userInfo.getUserId());

                // The loop goes on after a match, so duplicate rows for the same user id are all
                // deleted.
                if (userInfo.getUserId() == user.getUserId()) {

                    userInfoDao.delete(userInfo);

                }

            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            LogUtils.i(TAG, "deleteUser --- e.getMessage() = " + e.getMessage());

            return false;

        }

    }

}
