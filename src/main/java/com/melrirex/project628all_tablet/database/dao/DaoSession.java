/*
 * Holds one instance of each of the six DAOs for a single session, built from the configs
 * DaoMaster registered. The constructor first takes every config and sets the chosen identity
 * scope. It then creates the DAOs bound to this session, and finally registers each under its
 * entity class so AbstractDaoSession's generic entity methods reach the right DAO. The getters
 * return those same instances for the session's whole lifetime.
 */
package com.melrirex.project628all_tablet.database.dao;

// Written by hand in the form greenDAO 3's generator gives (this build runs no greenDAO generator).
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.melrirex.project628all_tablet.database.table.UserInfo;
import com.melrirex.project628all_tablet.database.table.All628;
import com.melrirex.project628all_tablet.database.table.Home628;
import com.melrirex.project628all_tablet.database.table.More628;
import com.melrirex.project628all_tablet.database.table.Add628;
import com.melrirex.project628all_tablet.database.table.UserAdd628;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs, each initialised with the identity scope passed to the constructor.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig all628DaoConfig;
    private final DaoConfig home628DaoConfig;
    private final DaoConfig more628DaoConfig;
    private final DaoConfig add628DaoConfig;
    private final DaoConfig userAdd628DaoConfig;

    /**
     * One DAO per table, created once in the constructor and never replaced.
     */
    private final UserInfoDao userInfoDao;
    private final All628Dao all628Dao;
    private final Home628Dao home628Dao;
    private final More628Dao more628Dao;
    private final Add628Dao add628Dao;
    private final UserAdd628Dao userAdd628Dao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for every DAO class, and DaoMaster's constructor registers all
        // six. A missing entry would make get return null and the clone call throw.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        all628DaoConfig = daoConfigMap.get(All628Dao.class).clone();
        all628DaoConfig.initIdentityScope(type);

        home628DaoConfig = daoConfigMap.get(Home628Dao.class).clone();
        home628DaoConfig.initIdentityScope(type);

        more628DaoConfig = daoConfigMap.get(More628Dao.class).clone();
        more628DaoConfig.initIdentityScope(type);

        add628DaoConfig = daoConfigMap.get(Add628Dao.class).clone();
        add628DaoConfig.initIdentityScope(type);

        userAdd628DaoConfig = daoConfigMap.get(UserAdd628Dao.class).clone();
        userAdd628DaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        all628Dao = new All628Dao(all628DaoConfig, this);
        home628Dao = new Home628Dao(home628DaoConfig, this);
        more628Dao = new More628Dao(more628DaoConfig, this);
        add628Dao = new Add628Dao(add628DaoConfig, this);
        userAdd628Dao = new UserAdd628Dao(userAdd628DaoConfig, this);

        // Links each entity class to its DAO, so an entity passed to a session-level method is
        // routed to the matching table.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(All628.class, all628Dao);
        registerDao(Home628.class, home628Dao);
        registerDao(More628.class, more628Dao);
        registerDao(Add628.class, add628Dao);
        registerDao(UserAdd628.class, userAdd628Dao);
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public All628Dao getAll628Dao() {
        return all628Dao;
    }

    public Home628Dao getHome628Dao() {
        return home628Dao;
    }

    public More628Dao getMore628Dao() {
        return more628Dao;
    }

    public Add628Dao getAdd628Dao() {
        return add628Dao;
    }

    public UserAdd628Dao getUserAdd628Dao() {
        return userAdd628Dao;
    }

}
