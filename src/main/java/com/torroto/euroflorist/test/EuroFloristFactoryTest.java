/*
 * Fetches live shop pages, parses them and checks what the parser extracted. In main, each URL
 * typed in goes through parsePage, which downloads it with the shared MTO's user agent, parses it
 * with Jsoup and passes it to EuroFloristDTOFactory.create, and the resulting PageModel is printed
 * as pretty JSON. test() takes test inputs from the same shared MTO and builds one TestResult per
 * input, chosen by input type. The list and product-detail checks each start the result as
 * passing, then switch it to failing with a reason at the first check that fails. An exception
 * thrown by a check becomes a failed result carrying the exception message.
 */
package com.torroto.euroflorist.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestResult;
import com.torroto.euroflorist.factory.EuroFloristDTOFactory;
import com.torroto.euroflorist.mto.EuroFloristMTO;
import com.torroto.euroflorist.mto.EuroFloristMTOGenerator;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.CategoryModel;
import com.torroto.model.PageModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;

import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;

@SuppressWarnings("Duplicates")
public class EuroFloristFactoryTest {

    private static String BASE_URL = "http://www.apps.example/shop/";

    /**
     * Downloads the MTO configuration from the shop server and turns it from JSON into an
     * EuroFloristMTO object.
     */
    private static EuroFloristMTO loadMto() throws TechnicalException, MalformedURLException {
        Gson gson = new Gson();
        String response = ConnectionUtils.doGet(new URL(BASE_URL + "mto.php?deWinkel-security=" + "YOUR_SECURITY_TOKEN"));
        // The response may be a quoted, escaped JSON string
        if (response != null && response.startsWith("\"") && response.endsWith("\"")) {
            response = response.substring(1, response.length() - 1);
        }
        // unescapeJava undoes the escaping left after the quotes are removed, so a body of
        // "{\"a\":1}" becomes {"a":1} before Gson reads it.
        return gson.fromJson(StringEscapeUtils.unescapeJava(response), EuroFloristMTO.class);
    }

    /**
     * Interactive loop that runs until the user types exit. A TechnicalException is printed and
     * the loop prompts again, while the end of standard input makes nextLine throw and ends the
     * program.
     */
    public static void main(String[] args) {
        Scanner scanner = new Scanner(new InputStreamReader(System.in));
        String command;
        PageModel page;
        while (true) {
            try {
                System.out.print("Enter command/URL>: ");
                command = scanner.nextLine();
                if ("exit".equals(command)) {
                    System.out.println("bye");
                    break;
                }
                page = parsePage(command);
                printJSON("", command, page);
            } catch (TechnicalException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure, including a malformed URL, a failed download or a factory error, is logged with
     * its cause and rethrown as a TechnicalException with a fixed message. The original exception
     * is not chained onto it.
     */
    private static PageModel parsePage(String url) throws TechnicalException {
        try {
            EuroFloristMTO mto = EuroFloristMTOGenerator.mto;
            URL testUrl = new URL(url);
            PageModel model = EuroFloristDTOFactory.create(testUrl, Jsoup.parse(ConnectionUtils.doGet(testUrl, mto.getUserAgent())), mto);
            if (model == null || model.getCategories() == null || !model.getCategories().isEmpty()) {
            }
            return model;
        } catch (Exception e) {
            Log.e("Euroflorist", e.getMessage(), e);
            throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
        }
    }

    private static void printJSON(String title, String input, Object object) {
        int i;
        title = "============" + title + "=================";
        System.out.println(title);
        System.out.println(input);
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        System.out.println(gson.toJson(object));
        System.out.println();
        // The closing rule matches the header length; with an empty title, the header and the
        // closing rule are both 29 characters long.
        for (i = 0; i < title.length(); i++) {
            System.out.print("=");
        }
        System.out.println();
    }

    /**
     * Sets the JVM-wide http.agent property before running the tests, so the change stays in place
     * for every later connection in the process.
     */
    public static List<TestResult> test()
    {
        System.setProperty("http.agent", "");
        return test(EuroFloristMTOGenerator.mto.getTestInput());
    }

    /**
     * Every input adds exactly one result before its check runs, so the returned list matches
     * inputList in size and order. An input type not handled by the switch keeps a result with no
     * outcome or reason set.
     */
    public static List<TestResult> test(List<TestInput> inputList) {
        List<TestResult> testResultsList = new ArrayList<TestResult>();
        TestResult result;
        for(TestInput input : inputList) {
            result = new TestResult(input.getType(), input.getInputUrl());
            testResultsList.add(result);
        switch (input.getType()){
            case ListResult:
            case SearchResult:
                try {
                    testListResult(input.getInputUrl(), result);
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
        }
        }
        return testResultsList;
    }

    /**
     * A page passes only if it has at least one product, every product has a title, price,
     * thumbnail URL and id, and at least one refinement group exists in which every group has a
     * name and every value has an id and a name. For example, three valid products and no
     * refinement groups end with "refinements was null or empty".
     */
    private static void testListResult(String url, TestResult result) throws TechnicalException {
        PageModel parsedPage = parsePage(url);
        result.setResult(true);
        // The parsed page is stored before any check, so a failed result still carries what was
        // parsed.
        result.setParsedPage(parsedPage);
        if (parsedPage == null) {
            result.setReason("parsePage was null");
            result.setResult(false);
            return;
        }
        List<ProductModel> listItems = parsedPage.getProducts();
        if (listItems == null || listItems.isEmpty()) {
            result.setReason("products was null or empty");
            result.setResult(false);
            return;
        }
        Iterator<ProductModel> iterator = listItems.iterator();
        while (iterator.hasNext()) {
            ProductModel listItem = iterator.next();
            if (listItem == null) {
                result.setReason("listitem was null ");
                result.setResult(false);
                return;
            }
            if (StringUtil.isEmpty(listItem.getTitle())) {
                result.setReason("listitem.title was null ");
                result.setResult(false);
                return;
            }
            // A product with a null offer throws a NullPointerException here, and test() records
            // it as a failure carrying that exception's message.
            if (StringUtil.isEmpty(listItem.getOffer().getPrice())) {
                result.setReason("listitem.price was null ");
                result.setResult(false);
                return;
            }
            if (StringUtil.isEmpty(listItem.getThumbnailUrl())) {
                result.setReason("listitem.thumburl was null ");
                result.setResult(false);
                return;
            }
            if (StringUtil.isEmpty(listItem.getId())) {
                result.setReason("listitem.id was null ");
                result.setResult(false);
                return;
            }
        }
        List<CategoryModel> refinements = parsedPage.getRefinements();
        if (refinements != null && !refinements.isEmpty()) {
            Iterator<CategoryModel> groupIterator = refinements.iterator();
            while (groupIterator.hasNext()) {
                CategoryModel refine = groupIterator.next();
                if (StringUtil.isEmpty(refine.getName())) {
                    result.setReason("refinementgroup.id was null ");
                    result.setResult(false);
                    return;
                }

                Iterator<RefinementModel> valueIterator = refine.getRefinements().iterator();
                while (valueIterator.hasNext()) {
                    RefinementModel refvalue = valueIterator.next();
                    if (StringUtil.isEmpty(refvalue.getId())) {
                        result.setReason("refinement.id was null ");
                        result.setResult(false);
                        return;
                    } else if (StringUtil.isEmpty(refvalue.getName())) {
                        result.setReason("refinement.id was null ");
                        result.setResult(false);
                        return;
                    }
                }
            }
            // Returning here skips the failure below, so the result stays true as set at the
            // start.
            return;
        }
        result.setReason("refinements was null or empty");
        result.setResult(false);
    }

    /**
     * Checks run in order, and only the first failing one sets the reason. An empty image list
     * fails the check, while a page that passes every check keeps the true result set at the start
     * with no reason.
     */
    private static void testProductDetail(String url, TestResult result) throws TechnicalException {
        PageModel parsedPage = parsePage(url);
        result.setResult(true);
        result.setParsedPage(parsedPage);
        if (parsedPage == null) {
            result.setReason("parsePage was null");
            result.setResult(false);
            return;
        }
        ProductModel productDetail = parsedPage.getProductDetail();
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
        } else if (productDetail.getImagesUrl().isEmpty()) {
            result.setReason("Images were empty");
            result.setResult(false);
        }

    }
}
