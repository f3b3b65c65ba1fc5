/*
 * Plugs one shop's DAO into the shared ShopJobs tests through the constructor, and supplies the
 * hooks that ShopJobs declares. Those hooks clear the DAO's cache, give the start URL, and run the
 * shop's diagnostics on the test input from the loaded rules. Two further tests check lookup by
 * EAN and how the built-in page rules read a selected filter.
 */
package com.torroto.wehkamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torroto.ShopJobs;
import com.torroto.diagnose.TestResult;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.model.Shop;
import com.torroto.wehkamp.dao.WehkampDao;
import com.torroto.wehkamp.factory.WehkampDTOFactory;
import com.torroto.wehkamp.mto.MTOGenerator;
import com.torroto.wehkamp.test.WehkampTest;

import java.net.URL;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;

public class WehkampJobsTest extends ShopJobs {
    /**
     * A static singleton, so the cache and the loaded rules are shared by every test in this
     * class.
     */
    private static final WehkampDao DAO = WehkampDao.getInstance();

    public WehkampJobsTest() {
        super(DAO, Shop.WEHKAMP);
    }

    @Override
    protected void reset() {
        DAO.clearCache(); // the rules, once loaded, stay
    }

    /** The app opens the shop's home in its browser and parses the pages it follows from there. */
    @Override
    protected String rootUrl() {
        // site is not declared here; it is a field inherited from ShopJobs.
        return site;
    }

    @Override
    protected List<TestResult> diagnose() {
        return WehkampTest.test(DAO.getWehkampMTO().getTestInput());
    }

    @Test
    public void scanFindsTheProductOfAnEan() throws Exception {
        List<ProductModel> found = DAO.getScan("8712345001117").getProducts();
        assertEquals(1, found.size());
        // The single product found for this EAN must carry that model number in its title.
        assertTrue(found.get(0).getTitle().contains("UE48JU6000"));
        assertTrue(DAO.getScan("0000000000000").getProducts().isEmpty());
    }

    /** With the built-in rules, the filter option that the page marks as chosen is selected. */
    @Test
    public void builtInRulesSelectTheChosenFilterOption() throws Exception {
        // One filter group with two labels, of which only the second has the selected class.
        String html = "<div class='nav-filters'><ul class='filter-list'><li class='filter article-type'><h4>Merk</h4>"
                + "<label class='filter-value' data-href='?merk=LG'>LG</label>"
                + "<label class='filter-value selected' data-href='?merk=Samsung'>Samsung</label></li></ul></div>";
        // Parsed with the built-in page rules from MTOGenerator.wehkamp; the options of the first
        // refinement group are read.
        List<RefinementModel> options = WehkampDTOFactory.create(new URL(site), Jsoup.parse(html),
                MTOGenerator.wehkamp.getPage()).getRefinements().get(0).getRefinements();
        assertEquals(null, options.get(0).getSelected());
        // A selected option's getSelected holds its label text, and an unselected option's holds
        // null.
        assertEquals("Samsung", options.get(1).getSelected());
    }
}
