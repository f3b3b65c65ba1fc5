/*
 * Plugs CoolblueDao and Shop.COOLBLUE into the ShopJobs checks. reset drops the loaded rules and
 * the cache, the shops URL serves as the root URL, and diagnose runs CoolblueFactoryTest over the
 * test input of the rules the DAO holds at that moment.
 */
package com.torroto.coolblue;

import com.torroto.ShopJobs;
import com.torroto.coolblue.dao.CoolblueDao;
import com.torroto.coolblue.test.CoolblueFactoryTest;
import com.torroto.diagnose.TestResult;
import com.torroto.model.Shop;

import java.util.List;

public class CoolblueJobsTest extends ShopJobs {
    private static final CoolblueDao DAO = CoolblueDao.getInstance();

    public CoolblueJobsTest() {
        super(DAO, Shop.COOLBLUE);
    }

    @Override
    protected void reset() {
        DAO.setMTO(null);
        DAO.clearCache();
    }

    @Override
    protected String rootUrl() {
        return DAO.getShopsUrl();
    }

    @Override
    protected List<TestResult> diagnose() {
        return CoolblueFactoryTest.test(DAO.getMto().getTestInput());
    }
}
