/*
 * Runs the Coolblue page parser both by hand and as a self-test. main reads URLs from standard
 * input until "exit", parses each with parsePage, and prints the page as pretty JSON along with
 * its product count. test() takes the test inputs held by the shared CoolblueMTOGenerator.mto and
 * sends each to a category, product-detail or list check. Each check calls parsePage and writes
 * pass or fail, a reason and the parsed page into a TestResult. Every check sets the result to
 * true first and flips it to false at the first check that fails.
 */
package com.torroto.coolblue.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.coolblue.factory.CoolblueDTOFactory;
import com.torroto.coolblue.model.CoolbluePageModel;
import com.torroto.coolblue.mto.CoolblueMTO;
import com.torroto.coolblue.mto.CoolblueMTOGenerator;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestResult;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.CategoryModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class CoolblueFactoryTest {
	private static String BASE_URL = "http://www.shop-apps.example/coolblue/";

	private static CoolblueMTO loadMto() throws TechnicalException, MalformedURLException {
		Gson g = new Gson();
		URL url = new URL(BASE_URL + "mto.php?deWinkel-security=SECURITY_TOKEN_PLACEHOLDER");
		String result = ConnectionUtils.doGet(url);
		// The response may be a JSON string literal wrapping the escaped MTO JSON
		if (result != null && result.startsWith("\"") && result.endsWith("\"")) {
			result = result.substring(1, result.length() - 1);
		}
		return g.fromJson(StringEscapeUtils.unescapeJava(result), CoolblueMTO.class);
	}

	/**
	 * Only the exact line "exit" ends the loop. A TechnicalException from parsePage is printed and
	 * the prompt comes back, so one bad URL does not end the session.
	 */
	public static void main(String[] args) {
		Scanner scanner = new Scanner(new InputStreamReader(System.in));
		while (true) {
			try {
				System.out.print("Enter command/URL>: ");
				String command = scanner.nextLine();
				if ("exit".equals(command)) {
					System.out.println("bye");
					return;
				}
				PageModel page = parsePage(command);
				printJSON("", command, page);
				System.out.println("Number of products: " + page.getProducts()
						.size());
			} catch (TechnicalException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the URL with the user agent taken from the shared MTO, parses the HTML with Jsoup,
	 * and lets CoolblueDTOFactory build the page model from the URL, the document and the MTO. Any
	 * exception, such as a malformed URL or a failed fetch, is logged under the COOLBLUE tag. It
	 * is then replaced by a TechnicalException that carries only a fixed message, so the original
	 * cause is visible only in the log.
	 */
	private static PageModel parsePage(String urlString) throws TechnicalException {
		try {
			URL url = new URL(urlString);
			// Reads the shared static MTO instead of fetching one for this page, so every call
			// uses the same rules and user agent.
			CoolblueMTO mto = CoolblueMTOGenerator.mto;

			String userAgent = mto.getUserAgent();

			String doGet = ConnectionUtils.doGet(url, userAgent);
			Document html = Jsoup.parse(doGet);
			CoolbluePageModel page = CoolblueDTOFactory.create(url, html, mto);
			// The factory result can be null; callers such as the test checks handle a null page
			// themselves.
			if (page != null) {
				if (page.getCategories() != null) {
					page.getCategories()
							.isEmpty();
				}
			}
			return page;
		} catch (Exception e) {
			Log.e("COOLBLUE", e.getMessage(), e);
			throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
		}
	}

	/**
	 * Prints a banner holding the title, then the URL, then the object as pretty-printed JSON.
	 * HTML escaping is off, so characters such as < and & appear unchanged in the output. The
	 * closing rule repeats '=' for the banner's full length, title included, so both rules line
	 * up.
	 */
	private static void printJSON(String title, String url, Object page) {
		String text = "============" + title + "=================";
		System.out.println(text);
		System.out.println(url);
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

		System.out.println(gson.toJson(page));
		System.out.println();
		for (int i = 0; i < text.length(); i++) {
			System.out.print("=");
		}
		System.out.println();
	}

	private static String read(String filename) {
		BufferedReader br = null;
		String result = "";
		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filename));

			while ((sCurrentLine = br.readLine()) != null) {
				result += sCurrentLine;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * Runs the test inputs that come with the shared MTO.
	 */
	public static List<TestResult> test() {
		System.setProperty("http.agent", "");
		return test(CoolblueMTOGenerator.mto.getTestInput());
	}

	/**
	 * Produces one TestResult per input, in input order. Each result is added to the list before
	 * its check runs, so a check that throws still leaves its entry. Any exception from a check,
	 * including a TechnicalException from parsePage, is caught and recorded as a failure with the
	 * exception's message as the reason.
	 */
	public static List<TestResult> test(List<TestInput> testInput) {
		List<TestResult> results = new ArrayList<>();
		for (TestInput input : testInput) {
			TestResult result = new TestResult(input.getType(), input.getInputUrl());
			results.add(result);
			switch (input.getType()) {
			case Category:
				try {
					testCategory(input.getInputUrl(), result);
				} catch (Exception e) {
					result.setResult(false);
					result.setReason(e.getMessage());
				}
				break;
			case ProductDetail:
				try {
					testProductDetail(input.getInputUrl(), result);
				} catch (Exception e) {
					result.setResult(false);
					result.setReason(e.getMessage());
				}
				break;
			// SearchResult and ListResult inputs both go through the same list check.
			case SearchResult:
			case ListResult:
				try {
					testListResult(input.getInputUrl(), result);
				} catch (Exception e) {
					result.setResult(false);
					result.setReason(e.getMessage());
				}
				break;
			}
		}
		return results;
	}

	/**
	 * Passes only if the page is present, its category list is present and non-empty, and every
	 * category has an id and a name that StringUtil.isEmpty accepts as filled. The loop stops at
	 * the first bad category, so its reason is the one kept.
	 */
	private static void testCategory(String inputUrl, TestResult result) throws TechnicalException {
		PageModel page = parsePage(inputUrl);
		// Set before the checks so that a page passing all of them stays true; each failed check
		// overwrites it to false.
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
			} else {
				for (RefinementModel cat : categories) {
					if (StringUtil.isEmpty(cat.getId())) {
						result.setReason("cat.id was null ");
						result.setResult(false);
						break;
					}
					if (StringUtil.isEmpty(cat.getName())) {
						result.setReason("refinement.id was null ");
						result.setResult(false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Runs its checks in a fixed order: products, then refinement groups, then sorting. Each later
	 * stage runs only if the earlier list was present and non-empty. Each product must be non-null
	 * and have a title, an offer price, a thumbnail URL and an id. The first failure returns at
	 * once, so the remaining items and stages go unchecked. For example, if the second product
	 * lacks a thumbnail, the result fails with the thumburl reason and refinements and sorting are
	 * never examined.
	 */
	private static void testListResult(String inputUrl, TestResult result) throws TechnicalException {
		PageModel page = parsePage(inputUrl);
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
			} else {
				for (ProductModel product : products) {
					if (product == null) {
						result.setReason("listitem was null ");
						result.setResult(false);
						return;
					}
					if (StringUtil.isEmpty(product.getTitle())) {
						result.setReason("listitem.title was null ");
						result.setResult(false);
						return;
					}
					// getOffer() is dereferenced directly, so a product with no offer throws here;
					// test() then records a failure with that exception's message.
					if (StringUtil.isEmpty(product.getOffer().getPrice())) {
						result.setReason("listitem.price was null ");
						result.setResult(false);
						return;
					}
					if (StringUtil.isEmpty(product.getThumbnailUrl())) {
						result.setReason("listitem.thumburl was null ");
						result.setResult(false);
						return;
					}
					if (StringUtil.isEmpty(product.getId())) {
						result.setReason("listitem.id was null ");
						result.setResult(false);
						return;
					}
				}
				List<CategoryModel> refinements = page.getRefinements();
				if (refinements == null || refinements.isEmpty()) {
					result.setReason("refinements was null or empty");
					result.setResult(false);
				} else {
					// Each group needs a name, and each of its refinements needs an id and a name.
					// A group whose refinement list is empty passes, because the inner loop has
					// nothing to check.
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
					// Reached only when every refinement group passed. Each sort group must have
					// at least one option, and every option needs an id and a name.
					List<CategoryModel> sorting = page.getSorting();
					if (sorting == null || sorting.isEmpty()) {
						result.setReason("sorting was null or empty");
						result.setResult(false);
					} else {
						for (CategoryModel sort : sorting) {
							if (sort.getRefinements()
									.isEmpty()) {
								result.setReason("sort was empty ");
								result.setResult(false);
								return;
							}
							for (RefinementModel option : sort.getRefinements()) {
								if (StringUtil.isEmpty(option.getId())) {
									result.setReason("sort.id was null ");
									result.setResult(false);
									return;
								}
								if (StringUtil.isEmpty(option.getName())) {
									result.setReason("sort.id was null ");
									result.setResult(false);
									return;
								}
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Checks the single product detail model. The else-if chain stops at the first failure, in
	 * this order: detail present, title, id, description, rating not negative, at least one image
	 * URL. A rating of 0 passes; only a negative rating fails.
	 */
	private static void testProductDetail(String inputUrl, TestResult result) throws TechnicalException {
		PageModel page = parsePage(inputUrl);
		result.setParsedPage(page);
		result.setResult(true);
		if (page == null) {
			result.setReason("parsePage was null");
			result.setResult(false);
		} else {
			ProductModel productDetail = page.getProductDetail();
			if (productDetail == null) {
				result.setReason("ProductDetail was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(productDetail.getTitle())) {
				result.setReason("Title was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(productDetail.getId())) {
				result.setReason("Id was null");
				result.setResult(false);
			} else if (StringUtil.isEmpty(productDetail.getDescription())) {
				result.setReason("Description was null");
				result.setResult(false);
			} else if (productDetail.getRating() < 0) {
				result.setReason("Subtitle was null");
				result.setResult(false);
			} else if (productDetail.getImagesUrl()
					.isEmpty()) {
				result.setReason("Images were empty");
				result.setResult(false);
			}
		}
	}

}
