/*
 * Holds one DAO per entity for a single session. Each DAO gets its own copy of the master's
 * config, with an identity scope of the requested type. Each entity class is registered so that
 * generic session calls find the right DAO. The config map must contain all five DAO classes,
 * which DaoMaster's constructor registers.
 */
package com.pd.mainweiyue.page.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.pd.mainweiyue.model.ExtraBean;
import com.pd.mainweiyue.page.greendao.bean.BookBean;
import com.pd.mainweiyue.page.greendao.bean.BookChapterBean;
import com.pd.mainweiyue.page.greendao.bean.RecentSearchHistory;
import com.pd.mainweiyue.page.greendao.bean.StatisticBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookBeanDaoConfig;
    private final DaoConfig bookChapterBeanDaoConfig;
    private final DaoConfig recentSearchHistoryDaoConfig;
    private final DaoConfig statisticBeanDaoConfig;
    private final DaoConfig extraBeanDaoConfig;

    private final BookBeanDao bookBeanDao;
    private final BookChapterBeanDao bookChapterBeanDao;
    private final RecentSearchHistoryDao recentSearchHistoryDao;
    private final StatisticBeanDao statisticBeanDao;
    private final ExtraBeanDao extraBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session alone and not to the
        // shared config in the master's map.
        bookBeanDaoConfig = daoConfigMap.get(BookBeanDao.class).clone();
        // Must run before the DAO is built, since the DAO takes its identity scope from this
        // config.
        bookBeanDaoConfig.initIdentityScope(type);

        bookChapterBeanDaoConfig = daoConfigMap.get(BookChapterBeanDao.class).clone();
        bookChapterBeanDaoConfig.initIdentityScope(type);

        recentSearchHistoryDaoConfig = daoConfigMap.get(RecentSearchHistoryDao.class).clone();
        recentSearchHistoryDaoConfig.initIdentityScope(type);

        statisticBeanDaoConfig = daoConfigMap.get(StatisticBeanDao.class).clone();
        statisticBeanDaoConfig.initIdentityScope(type);

        extraBeanDaoConfig = daoConfigMap.get(ExtraBeanDao.class).clone();
        extraBeanDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO reach the session, for example for relation queries
        // such as BookBean's chapter list.
        bookBeanDao = new BookBeanDao(bookBeanDaoConfig, this);
        bookChapterBeanDao = new BookChapterBeanDao(bookChapterBeanDaoConfig, this);
        recentSearchHistoryDao = new RecentSearchHistoryDao(recentSearchHistoryDaoConfig, this);
        statisticBeanDao = new StatisticBeanDao(statisticBeanDaoConfig, this);
        extraBeanDao = new ExtraBeanDao(extraBeanDaoConfig, this);

        // Maps entity classes to DAOs for the session's generic insert, load and delete calls.
        // ExtraBean comes from a different package but is registered the same way.
        registerDao(BookBean.class, bookBeanDao);
        registerDao(BookChapterBean.class, bookChapterBeanDao);
        registerDao(RecentSearchHistory.class, recentSearchHistoryDao);
        registerDao(StatisticBean.class, statisticBeanDao);
        registerDao(ExtraBean.class, extraBeanDao);
    }

    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }

    public BookChapterBeanDao getBookChapterBeanDao() {
        return bookChapterBeanDao;
    }

    public RecentSearchHistoryDao getRecentSearchHistoryDao() {
        return recentSearchHistoryDao;
    }

    public StatisticBeanDao getStatisticBeanDao() {
        return statisticBeanDao;
    }

    public ExtraBeanDao getExtraBeanDao() {
        return extraBeanDao;
    }
}
