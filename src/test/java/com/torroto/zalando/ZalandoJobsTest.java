package com.torroto.zalando;

import com.torroto.ShopJobs;
import com.torroto.diagnose.TestResult;
import com.torroto.model.Shop;
import com.torroto.zalando.dao.ZalandoDao;
import com.torroto.zalando.test.ZalandoTest;

import java.util.List;

public class ZalandoJobsTest extends ShopJobs {
    private static final ZalandoDao DAO = ZalandoDao.getInstance();

    public ZalandoJobsTest() {
        super(DAO, Shop.ZALANDO);
    }

    @Override
    protected void reset() {
        DAO.setMTO(null);
        DAO.clearCache();
    }

    @Override
    protected String rootUrl() {
        return DAO.getRootUrl();
    }

    @Override
    protected boolean hasSpecs() {
        return false; // they are part of the description
    }

    @Override
    protected List<TestResult> diagnose() {
        return ZalandoTest.test(DAO.getMto().getTestInput());
    }
}
