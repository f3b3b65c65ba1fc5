/*
 * Plugs ConradDao and Shop.CONRAD into the ShopJobs checks. reset drops the loaded rules and the
 * cache, the root URL comes from the DAO, and diagnose runs Test.test over the test input of the
 * rules the DAO holds at that moment.
 */
package com.torroto.conrad;

import com.torroto.ShopJobs;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.conrad.test.Test;
import com.torroto.diagnose.TestResult;
import com.torroto.model.Shop;

import java.util.List;

public class ConradJobsTest extends ShopJobs {
    private static final ConradDao DAO = ConradDao.getInstance();

    public ConradJobsTest() {
        super(DAO, Shop.CONRAD);
    }

    @Override
    protected void reset() {
        DAO.setMto(null);
        DAO.clearCache();
    }

    @Override
    protected String rootUrl() {
        return DAO.getRootUrl();
    }

    @Override
    protected List<TestResult> diagnose() {
        return Test.test(DAO.getMto().getTestInput());
    }
}
