/*
 * Fetches shop pages over HTTP, parses them with Jsoup, and turns them into a PageModel through
 * WehkampDTOFactory using the page rules from MTOGenerator.wehkamp; it then checks that the parsed
 * model has the expected content. main parses the home page and prints the model as JSON, while
 * test runs a fixed set of product-detail and list URLs. Every page goes through parsePage, which
 * calls sendRequest. The per-type checkers record their outcome on a TestResult, and test(List)
 * turns any exception they throw into a failed result.
 */
package com.torroto.wehkamp.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestInput.TestType;
import com.torroto.diagnose.TestResult;
import com.torroto.model.CategoryModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.utils.StringUtil;
import com.torroto.wehkamp.factory.WehkampDTOFactory;
import com.torroto.wehkamp.mto.MTOGenerator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WehkampTest {

	public static void main(String[] args) {

		try {

			// Network or read failures arrive as IOException and are only printed, so nothing is
			// printed for the model in that case.
			PageModel pageModel = parsePage("http://www.wehkamp.nl");
			print(pageModel);

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

	/**
	 * Throws IOException for a malformed link or a failed request; the whole response body is
	 * downloaded before Jsoup parses it.
	 */
	private static PageModel parsePage(String link) throws IOException {

		URL url = new URL(link);
		Document document = Jsoup.parse(sendRequest(url));
		return WehkampDTOFactory.create(url, document,
				MTOGenerator.wehkamp.getPage());

	}

	private static void print(Object object) {

		// disableHtmlEscaping keeps characters such as < > & = and ' literal in the output instead
		// of Gson's unicode escapes, so URLs in the model stay readable; pretty printing adds
		// indentation.
		Gson gson = new GsonBuilder().disableHtmlEscaping()
				.setPrettyPrinting().create();
		String string = gson.toJson(object);
		System.out.println(string);

	}

	/**
	 * Reads the whole response body as UTF-8 whatever charset the server declares, and joins the
	 * lines with nothing between them, so a body of a, line break, b comes back as ab. It returns
	 * a string whenever no exception is thrown; failures while opening the stream or reading
	 * propagate to the caller.
	 */
	public static String sendRequest(URL url) throws IOException {

		String result = null;

		URLConnection urlConnection = url.openConnection();

		BufferedReader reader = null;

		try {

			reader = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream(), "UTF-8"));

			StringBuilder stringBuilder = new StringBuilder();

			String line = null;

			while ((line = reader.readLine()) != null) {

				stringBuilder.append(line); // do not add "\r\n"

			}

			result = stringBuilder.toString();

		} finally {

			// reader is still null if getInputStream threw, so there is nothing to close;
			// otherwise closing it also closes the wrapped stream, even when reading failed.
			if (reader != null) {
				reader.close();
			}

		}

		return result;

	}

	/**
	 * Builds one product-detail input and four list inputs, in that order, and runs them all
	 * through test(List).
	 */
	public static List<TestResult> test() {

		List<TestInput> testInputs = new ArrayList<TestInput>();

		testInputs
				.add(new TestInput(
						TestType.ProductDetail,
						"http://www.wehkamp.nl/elektronica/televisies/televisies/samsung-ue48ju6000-4k-smart-led-tv/C26_6F1_6F1_555636/?MaatCode=0000&PI=0&PrI=7&Nrpp=94&Blocks=0&Ns=M&NavState=%2f_%2fN-1y5t&IsSeg=0"));

		testInputs.add(new TestInput(TestType.ListResult,
				"http://www.wehkamp.nl/damesmode/dames-broeken/C21_DBR/"));
		testInputs.add(new TestInput(TestType.ListResult,
				"http://www.wehkamp.nl/elektronica/televisies/C26_6F1/"));
		testInputs.add(new TestInput(TestType.ListResult,
				"http://www.wehkamp.nl/mooi-gezond/make-up/C29_9I7/"));

		// If creating this input throws, the trace is printed and the run continues without it,
		// leaving four inputs.
		try {

			testInputs
					.add(new TestInput(TestType.ListResult,
							"http://www.wehkamp.nl/Winkelen/SearchOverview.aspx?N=186&Nty=1&Ntk=ART&VIEW=Grid&Ntt=htc"));

		} catch (Exception e) {

			e.printStackTrace();

		}

		return test(testInputs);

	}

	/**
	 * Produces exactly one TestResult per input, in input order. Each result is added to the list
	 * before its check runs, so a check that throws still leaves an entry, marked failed.
	 */
	public static List<TestResult> test(List<TestInput> testInputs) {

		List<TestResult> testResults = new ArrayList<TestResult>();

		for (TestInput testInput : testInputs) {

			TestResult testResult = new TestResult(testInput.getType(),
					testInput.getInputUrl());
			testResults.add(testResult);

			// SearchResult shares the list-page checks. A type outside these three has no case, so
			// its result keeps whatever state the TestResult constructor gave it.
			switch (testInput.getType()) {

			case ProductDetail:

				try {

					testProductDetail(testInput.getInputUrl(), testResult);

				} catch (Exception e) {

					// The reason is the exception's message, which can be null for exceptions
					// created without one.
					testResult.setResult(false);
					testResult.setReason(e.getMessage());

				}

				break;

			case ListResult:
			case SearchResult:

				try {

					testListResult(testInput.getInputUrl(), testResult);

				} catch (Exception e) {

					testResult.setResult(false);
					testResult.setReason(e.getMessage());

				}

				break;

			}

		}

		return testResults;

	}

	/**
	 * Marks the result as passed first, then runs the checks in a fixed order and returns at the
	 * first failure, so the reason names only the first problem found. The order is: products,
	 * each product's title, price, thumbnail and id, the refinement groups and their entries, the
	 * price range, categories, and sort groups.
	 */
	private static void testListResult(String link, TestResult testResult)
			throws IOException {

		PageModel model = parsePage(link);
		testResult.setParsedPage(model);
		testResult.setResult(true);

		if (model != null) {

			List<ProductModel> items = model.getProducts();

			if (items == null || items.isEmpty()) {

				testResult.setReason("products was null or empty");
				testResult.setResult(false);
				return;

			}

			for (ProductModel item : items) {

				if (item == null) {
					testResult.setReason("listitem was null ");
					testResult.setResult(false);
					return;
				}

				if (StringUtil.isEmpty(item.getTitle())) {

					testResult.setReason("listitem.title was null ");
					testResult.setResult(false);
					return;

				}

				if (StringUtil.isEmpty(item.getOffer().getPrice())) {

					testResult.setReason("listitem.price was null ");
					testResult.setResult(false);
					return;

				}

				if (StringUtil.isEmpty(item.getThumbnailUrl())) {

					testResult.setReason("listitem.thumburl was null ");
					testResult.setResult(false);
					return;

				}

				if (StringUtil.isEmpty(item.getId())) {

					testResult.setReason("listitem.id was null ");
					testResult.setResult(false);
					return;

				}

			}

			List<CategoryModel> refinementGroups = model.getRefinements();

			if (refinementGroups == null || refinementGroups.isEmpty()) {

				testResult.setReason("refinements was null or empty");
				testResult.setResult(false);
				return;

			}

			// Filled from the group whose name equals Prijs exactly. If several groups match, the
			// last one wins; if none does, the check after the loop fails.
			MaxMinRefinementModel maxMinRefinement = null;

			for (CategoryModel refinementGroup : refinementGroups) {

				if ("Prijs".equals(refinementGroup.getName())) {

					maxMinRefinement = refinementGroup.getMaxMinRefinement();

				}

				if (StringUtil.isEmpty(refinementGroup.getName())) {

					testResult.setReason("refinementgroup.id was null ");
					testResult.setResult(false);
					return;

				}

				// Every refinement in every group needs a non-empty id and name.
				for (RefinementModel refinement : refinementGroup
						.getRefinements()) {

					if (StringUtil.isEmpty(refinement.getId())) {

						testResult.setReason("refinement.id was null ");
						testResult.setResult(false);
						return;

					}

					if (StringUtil.isEmpty(refinement.getName())) {

						testResult.setReason("refinement.id was null ");
						testResult.setResult(false);
						return;

					}

				}

			}

			if (maxMinRefinement == null) {

				testResult.setReason("maxMinRefinement was null ");
				testResult.setResult(false);
				return;

			}

			if (StringUtil.isEmpty(maxMinRefinement.getUrlTemplate())) {

				testResult.setReason("maxMinRefinement.url was null ");
				testResult.setResult(false);
				return;

			}

			// Zero counts as missing for both bounds, so a price range whose minimum is 0, for
			// example, fails here even when the URL template is present.
			if (maxMinRefinement.getMaxValue() == 0) {

				testResult.setReason("maxMinRefinement.max was 0 ");
				testResult.setResult(false);
				return;

			}

			if (maxMinRefinement.getMinValue() == 0) {

				testResult.setReason("maxMinRefinement.min was 0 ");
				testResult.setResult(false);
				return;

			}

			List<RefinementModel> categories = model.getCategories();

			if (categories == null || categories.isEmpty()) {

				testResult.setReason("categories was null or empty");
				testResult.setResult(false);
				return;

			}

			// Each category needs both a non-empty id and a non-empty name.
			for (RefinementModel cat : categories) {

				if (StringUtil.isEmpty(cat.getId())) {

					testResult.setReason("cat.id was null ");
					testResult.setResult(false);
					return;

				}

				if (StringUtil.isEmpty(cat.getName())) {

					testResult.setReason("refinement.id was null ");
					testResult.setResult(false);
					return;

				}

			}

			List<CategoryModel> sort = model.getSorting();

			if (sort == null || sort.isEmpty()) {

				testResult.setReason("sorting was null or empty");
				testResult.setResult(false);
				return;

			}

			for (CategoryModel sortItem : sort) {

				// Each sort group must hold at least one entry, and every entry needs an id and a
				// name.
				if (sortItem.getRefinements().isEmpty()) {

					testResult.setReason("sort was empty ");
					testResult.setResult(false);
					return;

				}

				for (RefinementModel sortRef : sortItem.getRefinements()) {

					if (StringUtil.isEmpty(sortRef.getId())) {

						testResult.setReason("sort.id was null ");
						testResult.setResult(false);
						return;

					}

					if (StringUtil.isEmpty(sortRef.getName())) {

						testResult.setReason("sort.id was null ");
						testResult.setResult(false);
						return;

					}

				}

			}

		} else {
			testResult.setReason("parsePage was null");
			testResult.setResult(false);
		}

	}

	/**
	 * Follows the same pattern as testListResult: the result starts as passed, then an else-if
	 * chain records only the first failing check, in the order title, id, description, rating and
	 * images. A rating of 0 passes; only a value below zero fails.
	 */
	private static void testProductDetail(String link, TestResult testResult)
			throws IOException {

		PageModel model = parsePage(link);
		testResult.setParsedPage(model);
		testResult.setResult(true);

		if (model != null) {

			ProductModel productDetail = model.getProductDetail();

			if (productDetail != null) {

				if (StringUtil.isEmpty(productDetail.getTitle())) {
					testResult.setReason("Title was null");
					testResult.setResult(false);
				} else if (StringUtil.isEmpty(productDetail.getId())) {
					testResult.setReason("Id was null");
					testResult.setResult(false);
				} else if (StringUtil.isEmpty(productDetail.getDescription())) {
					testResult.setReason("Description was null");
					testResult.setResult(false);
				} else if (productDetail.getRating() < 0f) {
					testResult.setReason("Subtitle was null");
					testResult.setResult(false);
				} else if (productDetail.getImagesUrl().isEmpty()) {
					testResult.setReason("Images were empty");
					testResult.setResult(false);
				}

			} else {
				testResult.setReason("ProductDetail was null");
				testResult.setResult(false);
			}

		} else {
			testResult.setReason("parsePage was null");
			testResult.setResult(false);
		}

	}

}
