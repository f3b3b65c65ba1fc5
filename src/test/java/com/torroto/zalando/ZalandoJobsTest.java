package com.torroto.zalando;

import static org.junit.Assert.assertEquals;

import com.torroto.ShopJobs;
import com.torroto.diagnose.TestResult;
import com.torroto.jsoupselector.selector.SelectorRule;
import com.torroto.model.ProductModel;
import com.torroto.model.Shop;
import com.torroto.zalando.dao.ZalandoDao;
import com.torroto.zalando.mto.MTOGenerator;
import com.torroto.zalando.test.ZalandoTest;

import java.util.List;

import org.junit.Test;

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

    /** The detail's rating is its page's active stars, on the rating bar's 0-5 scale. */
    @Test
    public void productDetailRatingIsItsActiveStars() throws Exception {
        ProductModel p = DAO.parsePage(DAO.doSearch("samsung").getProducts().get(0).getId()).getProductDetail();
        assertEquals(4f, p.getRating(), 0f); // 4.5 in the catalogue: four stars on the page
    }

    /** The diagnostics read the built-in rules also when a rule's pattern holds a backslash. */
    @Test
    public void diagnosticsPassWithABackslashInTheBuiltInRules() throws Exception {
        List<SelectorRule> next = MTOGenerator.mto.getPage().getNextPage();
        next.add(new SelectorRule("%s", "link[rel=next]@href", "(\\S+)"));
        try {
            diagnosticsPassOnTheServedInputs();
        } finally {
            next.remove(next.size() - 1);
        }
    }

    @Override
    protected List<TestResult> diagnose() {
        return ZalandoTest.test(DAO.getMto().getTestInput());
    }
}
