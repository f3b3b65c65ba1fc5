/*
 * Plugs EuroFloristDao and Shop.EUROFLORIST into the ShopJobs checks, overriding more hooks than
 * the other shops do. Categories come from the root page's first refinement group, filter supplies
 * three fixed strings, and hasSpecs answers false.
 */
package com.torroto.euroflorist;

import com.torroto.ShopJobs;
import com.torroto.diagnose.TestResult;
import com.torroto.euroflorist.dao.EuroFloristDao;
import com.torroto.euroflorist.test.EuroFloristFactoryTest;
import com.torroto.model.PageModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;

import java.util.List;

public class EuroFloristJobsTest extends ShopJobs {
    private static final EuroFloristDao DAO = EuroFloristDao.getInstance();

    public EuroFloristJobsTest() {
        super(DAO, Shop.EUROFLORIST);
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

    /** The root lists products; its filter groups are the shop's categories. */
    @Override
    protected List<RefinementModel> categories(PageModel root) {
        // Takes group 0 without a check, so a root page with no refinement groups throws
        // IndexOutOfBoundsException.
        return root.getRefinements().get(0).getRefinements();
    }

    @Override
    protected String[] filter() {
        return new String[] {"Mode", "Sneakers", "sneakers"};
    }

    @Override
    protected boolean hasSpecs() {
        return false;
    }

    @Override
    protected List<TestResult> diagnose() {
        return EuroFloristFactoryTest.test(DAO.getMto().getTestInput());
    }
}
