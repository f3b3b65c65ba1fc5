/*
 * Walks a chain of parsed pages from the command line and runs diagnostic checks on parsed pages.
 * main parses a product page, then three times parses the first category of the previous page,
 * printing each result as pretty JSON and pausing for input between steps. test sends each
 * TestInput to a checker picked by its type. Each checker parses the URL through the shared DAO
 * singleton, marks its TestResult as passed, and switches it to failed with a reason at the first
 * missing field. Exceptions are caught per input, so one bad URL does not stop the rest.
 */
package com.torroto.conrad.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.conrad.dao.ConradDao;
import com.torroto.conrad.mto.MTOGenerator;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestResult;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.CategoryModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Test {

	public static void main(String[] args) {
		try {
			// The walk uses the default mto, so it never fetches meta-data.
			ConradDao.getInstance().setMto(MTOGenerator.mto);
			String cur = "https://www.conrad.nl/nl/bosch-pof-1400-ace-bovenfrees-814635.html";
			PageModel pg = parsePage(cur);
			printJSON("Home page", cur, pg);
			System.out.print(">");
			// Only one byte is consumed, so any extra characters typed on the same line satisfy
			// the later pauses without waiting.
			System.in.read();
			// Only the first category is followed, and its id is used directly as the next URL. An
			// empty category list throws IndexOutOfBoundsException, which ends the walk through
			// the catch below.
			RefinementModel cat = pg.getCategories().get(0);
			pg = parsePage(cat.getId());
			printJSON(cat.getName(), cat.getId(), pg);
			System.out.print(">");
			System.in.read();
			cat = pg.getCategories().get(0);
			pg = parsePage(cat.getId());
			printJSON(cat.getName(), cat.getId(), pg);
			System.out.print(">");
			System.in.read();
			cat = pg.getCategories().get(0);
			pg = parsePage(cat.getId());
			printJSON(cat.getName(), cat.getId(), pg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static PageModel parsePage(String url) throws TechnicalException {
		return ConradDao.getInstance().parsePage(url);
	}
	/**
	 * The footer prints one '=' for each character of the header, so both lines have the same
	 * width. For example, category "Boren" gives a header of 12 + 5 + 17 = 34 characters and a
	 * 34-character footer. HTML escaping is disabled so characters such as < > & = in URLs print
	 * literally.
	 */
	private static void printJSON(String category, String url, Object item) {
		String line = "============" + category + "=================";
		System.out.println(line);
		System.out.println(url);
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.setPrettyPrinting().disableHtmlEscaping().create();
		String jsonString = gson.toJson(item);
		System.out.println(jsonString);
		System.out.println();
		for (int i = 0; i < line.length(); i++) {
			System.out.print("=");
		}
		System.out.println();
	}
	/**
	 * test methods
	 */
	public static List<TestResult> test() {
		// This sets the system property for the whole process, and it stays set after the tests
		// finish.
		System.setProperty("http.agent", "");
		return test(MTOGenerator.mto.getTestInput());
	}
	/**
	 * Each TestResult is added before its check runs, so the output list matches the input order
	 * one to one. Inputs whose type hits the default branch still appear, with only type and URL
	 * set. When a checker throws, the exception message becomes the reason and may be null.
	 */
	public static List<TestResult> test(List<TestInput> testInputs) {
		List<TestResult> result = new ArrayList<TestResult>();
		for (TestInput t : testInputs) {
			TestResult tr = new TestResult(t.getType(), t.getInputUrl());
			result.add(tr);
			// The try blocks sit inside the cases, so each input needs a non-null type; a null
			// type would throw from the switch itself and end the whole run.
			switch (t.getType()) {
			case Category:
				try {
					testCategory(t.getInputUrl(), tr);
				} catch(Exception e) {
					tr.setResult(false);
					tr.setReason(e.getMessage());
				}
				break;
			case ProductDetail:
				try {
					testProductDetail(t.getInputUrl(), tr);
				} catch(Exception e) {
					tr.setResult(false);
					tr.setReason(e.getMessage());
				}
				break;
			case SearchResult:
			// Search and list pages fall through to the same list checks.
			case ListResult:
				try {
					testListResult(t.getInputUrl(), tr);
				} catch(Exception e) {
					tr.setResult(false);
					tr.setReason(e.getMessage());
				}
				break;
			default:
				break;
			}
		}
		return result;
	}
	/**
	 * The result passes only when the page is non-null, the category list is non-empty, and every
	 * category has a non-empty id and name. The parsed page is stored before any check, so it is
	 * available for inspection even on failure.
	 */
	private static void testCategory(String testInput, TestResult result) throws TechnicalException {
		PageModel page = parsePage(testInput);
		result.setResult(true);
		result.setParsedPage(page);
		if (page == null) {
			result.setReason("parsePage was null");
			result.setResult(false);
		} else {
			List<RefinementModel> categories = page.getCategories();
			if (categories == null || categories.isEmpty()) {
				result.setReason("categories was null or empty");
				result.setResult(false);
				return;
			}
			for (RefinementModel cat : categories) {
				if (StringUtil.isEmpty(cat.getId())) {
					result.setReason("cat.id was null ");
					result.setResult(false);
					return;
				}
				if (StringUtil.isEmpty(cat.getName())) {
					result.setReason("refinement.id was null ");
					result.setResult(false);
					return;
				}
			}
		}
	}
	/**
	 * Checks run in a fixed order: products, then refinement groups, then sorting groups. Each
	 * list must be non-empty, and the first failing item ends the check with its reason.
	 */
	private static void testListResult(String testInput, TestResult result) throws TechnicalException {
		PageModel page = parsePage(testInput);
		result.setResult(true);
		result.setParsedPage(page);
		if (page == null) {
			result.setReason("parsePage was null");
			result.setResult(false);
		} else {
			List<ProductModel> products = page.getProducts();
			if (products == null || products.isEmpty()) {
				result.setReason("products was null or empty");
				result.setResult(false);
				return;
			}
			for (ProductModel pm : products) {
				if (pm == null) {
					result.setReason("listitem was null ");
					result.setResult(false);
					return;
				}
				if (StringUtil.isEmpty(pm.getTitle())) {
					result.setReason("listitem.title was null ");
					result.setResult(false);
					return;
				}
				if (StringUtil.isEmpty(pm.getOffer().getPrice())) {
					result.setReason("listitem.price was null ");
					result.setResult(false);
					return;
				}
				if (StringUtil.isEmpty(pm.getThumbnailUrl())) {
					result.setReason("listitem.thumburl was null ");
					result.setResult(false);
					return;
				}
				if (StringUtil.isEmpty(pm.getId())) {
					result.setReason("listitem.id was null ");
					result.setResult(false);
					return;
				}
			}
			List<CategoryModel> refinements = page.getRefinements();
			if (refinements == null || refinements.isEmpty()) {
				result.setReason("refinements was null or empty");
				result.setResult(false);
				return;
			}
			// Refinement groups only need a name; a group with an empty inner list still passes,
			// unlike sorting groups below, which must hold at least one entry.
			for (CategoryModel refinementGroup : refinements) {
				if (StringUtil.isEmpty(refinementGroup.getName())) {
					result.setReason("refinementgroup.id was null ");
					result.setResult(false);
					return;
				}
				for (RefinementModel refinement : refinementGroup.getRefinements()) {
					if (StringUtil.isEmpty(refinement.getId())) {
						result.setReason("refinement.id was null ");
						result.setResult(false);
						return;
					}
					if (StringUtil.isEmpty(refinement.getName())) {
						result.setReason("refinement.id was null ");
						result.setResult(false);
						return;
					}
				}
			}
			List<CategoryModel> sorting = page.getSorting();
			if (sorting == null || sorting.isEmpty()) {
				result.setReason("sorting was null or empty");
				result.setResult(false);
				return;
			}
			for (CategoryModel refinementGroup : sorting) {
				if (refinementGroup.getRefinements().isEmpty()) {
					result.setReason("sort was empty ");
					result.setResult(false);
					return;
				}
				for (RefinementModel refinement : refinementGroup.getRefinements()) {
					if (StringUtil.isEmpty(refinement.getId())) {
						result.setReason("sort.id was null ");
						result.setResult(false);
						return;
					}
					if (StringUtil.isEmpty(refinement.getName())) {
						result.setReason("sort.id was null ");
						result.setResult(false);
						return;
					}
				}
			}
		}
	}
	/**
	 * The else-if chain reports only the first failing field. The rating must be zero or more, so
	 * for example -1 fails, and the image list must be non-empty.
	 */
	private static void testProductDetail(String testInput, TestResult result) throws TechnicalException {
		PageModel page = parsePage(testInput);
		result.setParsedPage(page);
		result.setResult(true);
		if (page == null) {
			result.setReason("parsePage was null");
			result.setResult(false);
		} else {
			ProductModel pdm = page.getProductDetail();
			if (pdm == null) {
				result.setReason("ProductDetail was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(pdm.getTitle())) {
				result.setReason("Title was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(pdm.getId())) {
				result.setReason("Id was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(pdm.getDescription())) {
				result.setReason("Description was null");
				result.setResult(false);
			} else if (pdm.getRating() < 0) {
				result.setReason("Subtitle was null");
				result.setResult(false);
			} else if (pdm.getImagesUrl().isEmpty()) {
				result.setReason("Images were empty");
				result.setResult(false);
			}
		}
	}
}
