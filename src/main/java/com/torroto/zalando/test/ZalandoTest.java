/*
 * Console and self-test harness for page parsing: a URL is fetched with the configured user agent,
 * parsed by Jsoup and turned into a ZalandoPageModel by ZalandoDTOFactory using the shared
 * MTOGenerator.mto. In interactive mode main reads URLs in a loop and pretty-prints each parsed
 * model as JSON. In test mode each TestInput of the configuration is fetched the same way and
 * checked field by field, and the outcome is recorded in a TestResult. List and search pages go
 * through testListResult, and product pages go through testProductDetail.
 */
package com.torroto.zalando.test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torroto.diagnose.TestInput;
import com.torroto.diagnose.TestResult;
import com.torroto.exceptions.TechnicalException;
import com.torroto.model.CategoryModel;
import com.torroto.model.MaxMinRefinementModel;
import com.torroto.model.ProductModel;
import com.torroto.model.RefinementModel;
import com.torroto.utils.ConnectionUtils;
import com.torroto.utils.Log;
import com.torroto.utils.StringUtil;
import com.torroto.zalando.factory.ZalandoDTOFactory;
import com.torroto.zalando.model.ZalandoPageModel;
import com.torroto.zalando.mto.MTOGenerator;
import com.torroto.zalando.mto.ZalandoMTO;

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

public class ZalandoTest {
    
    private static String BASE_URL = "http://www.app-host.example/zalando/";

    /**
     * Produces a separate ZalandoMTO by writing MTOGenerator.mto to JSON and reading it back;
     * parsePage calls this on every fetch only to read the user agent.
     */
    private static ZalandoMTO loadMto()throws MalformedURLException{
        Gson gson = new Gson();
        URL url = new URL(BASE_URL + "mto.php?deWinkel-security=SECURITY_TOKEN");
        GsonBuilder builder = new GsonBuilder();
        Gson gs = builder.disableHtmlEscaping().create();
        String mto = gs.toJson(MTOGenerator.mto);
        // strip surrounding quotes before unescaping
        if(mto != null){
            if(mto.startsWith("\"") && mto.endsWith("\"")){
                // Undoes Java escapes such as \" so that a quoted JSON string parses as an object.
                // Output without surrounding quotes is JSON already and stays as it is.
                mto = StringEscapeUtils.unescapeJava(mto.substring(1,mto.length()-1));
            }
        }
        return gson.fromJson(mto, ZalandoMTO.class);
    }
    
    /**
     * Runs until a line exactly equal to "exit" is entered, with no trimming and a case-sensitive
     * match; a TechnicalException is printed and the loop asks for the next line, while end of
     * input makes nextLine throw and ends main.
     */
    public static void main(String[] args) {
        Scanner sc = new Scanner(new InputStreamReader(System.in));
        while (true) {
            try {
                System.out.print("Enter command/URL>: ");
                String url = sc.nextLine();
                if("exit".equals(url)){
                    System.out.println("bye");
                    break;
                }
                // Any line that is not "exit" is treated as a URL, so a command typo reaches
                // parsePage and fails there as a malformed URL.
                Object parsed = parsePage(url);
                printJSON("", url, parsed);
            } catch (TechnicalException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Any exception along the way, whether a malformed URL, a failed download or a factory error,
     * is logged with its cause and replaced by a TechnicalException with a fixed message, so
     * callers never see the original message.
     */
    private static ZalandoPageModel parsePage(String u) throws TechnicalException {

        try {
            URL url = new URL(u);
            // The user agent comes from the round-tripped copy built by loadMto, while the factory
            // receives MTOGenerator.mto itself.
            Document d = Jsoup.parse(ConnectionUtils.doGet(url,loadMto().getUserAgent()));
            ZalandoPageModel page = ZalandoDTOFactory.create(url, d,MTOGenerator.mto);

            if (page != null && page.getCategories() != null) {
                page.getCategories().isEmpty();
            }

            return page;
        } catch (Exception e) {
            Log.e("ZALANDO", e.getMessage(), e);
            throw new TechnicalException("Er is iets fout gegaan bij het ophalen van producten");
        }
    }

    /**
     * Prints a header with the id between runs of '=', then the URL, then the pretty-printed JSON,
     * then a closing line of '=' as long as the header. For example, with an empty id the header
     * is 12 + 17 = 29 characters, so 29 '=' close the block; a null object prints as the text
     * null.
     */
    private static void printJSON(String id, String url, Object obj) {
        String header = "============" + id + "=================";
        System.out.println(header);
        System.out.println(url);

        GsonBuilder builder = new GsonBuilder();
        Gson gs = builder.setPrettyPrinting().disableHtmlEscaping().create();
        String json = gs.toJson(obj);

        System.out.println(json);
        System.out.println();

        for (int i = 0; i < header.length(); i++) {
            System.out.print("=");
        }
        System.out.println();
        
    }

    public static List<TestResult> test(){
        // The property is set for the whole JVM and stays set after this call returns.
        System.setProperty("http.agent", "");        
        return   test(MTOGenerator.mto.getTestInput());
    }
    /**
     * Each input gets its TestResult added to the list before it runs, so the results match the
     * inputs one for one and in order. An exception from one check is caught and stored as a
     * failure with that exception's message, so later inputs still run. Types other than the three
     * handled leave the result as the TestResult constructor made it.
     */
    public static List<TestResult> test(List<TestInput> testInput){
        List<TestResult> results = new ArrayList<TestResult>();
        for(TestInput ti :testInput ){
            TestResult tr = new TestResult(ti.getType(), ti.getInputUrl());
            results.add(tr);
            switch (ti.getType()) {
            
            case ProductDetail:
                try{
                    testProductDetail(ti.getInputUrl(), tr);
                }catch(Exception e){
                    tr.setResult(false);
                    tr.setReason(e.getMessage());
                }
            
                break;
            case SearchResult:
            // SearchResult falls through to ListResult, so both kinds of page get the same list
            // checks.
            case ListResult:
                try{
                    testListResult(ti.getInputUrl(), tr);
                }catch(Exception e){
                    tr.setResult(false);
                    tr.setReason(e.getMessage());
                }
            
                break;
            default:
                break;
            }
        }
        return results;
    }

    /**
     * Marks the result as passed first, and each failing check then sets it to false with a reason
     * and returns at once, so the reason names only the first problem found. Checks run in this
     * order: products, refinement groups including the price range, categories, and sorting.
     */
    private static void testListResult(String url,TestResult result) throws TechnicalException {
        ZalandoPageModel zpm = parsePage( url);
        result.setParsedPage(zpm);
        result.setResult(true);
        // No return is needed here because all the remaining checks sit in the else branch.
        if(zpm == null){
            result.setReason("parsePage was null");
            result.setResult(false);
        }else{
                            
                List<ProductModel> listItems = zpm.getProducts();
                // Every product must be non-null and have a non-empty title, offer price,
                // thumbnail URL and id; a missing or empty product list fails on its own.
                if(listItems != null && !listItems.isEmpty()){
                    for(ProductModel listitem :listItems){
                        if(listitem == null){
                            result.setReason("listitem was null ");
                            result.setResult(false);
                            return;
                        }
                        if(StringUtil.isEmpty(listitem.getTitle())){
                            result.setReason("listitem.title was null ");
                            result.setResult(false);
                            return;
                        }
                        if(StringUtil.isEmpty(listitem.getOffer().getPrice())){
                            result.setReason("listitem.price was null ");
                            result.setResult(false);
                            return;
                        }
                        if(StringUtil.isEmpty(listitem.getThumbnailUrl())){
                            result.setReason("listitem.thumburl was null ");
                            result.setResult(false);
                            return;
                        }
                        if(StringUtil.isEmpty(listitem.getId())){
                            result.setReason("listitem.id was null ");
                            result.setResult(false);
                            return;
                        }
                    }
                }else{
                    result.setReason("products was null or empty");
                    result.setResult(false);
                    return;
                }
                List<CategoryModel> refList= zpm.getRefinements();
                // Filled only from the group named exactly "Prijs"; if several groups have that
                // name the last one wins, and it is checked only after every group has passed.
                MaxMinRefinementModel mmr = null;       
                if(refList != null && !refList.isEmpty()){
                    for(CategoryModel rg : refList){
                        if("Prijs".equals(rg.getName()))
                         mmr = rg.getMaxMinRefinement();
                        // The name check comes after the "Prijs" comparison, but an empty name
                        // never equals "Prijs", so a nameless group never supplies the price
                        // range.
                        if(StringUtil.isEmpty(rg.getName())){
                            result.setReason("refinementgroup.id was null ");
                            result.setResult(false);
                            return;
                        }
                        
                        // Each option in a group needs a non-empty id and name; a group with no
                        // options passes this loop.
                        for(RefinementModel rf :rg.getRefinements()){
                            if(StringUtil.isEmpty(rf.getId())){
                                result.setReason("refinement.id was null ");
                                result.setResult(false);
                                return;
                            }
                            if(StringUtil.isEmpty(rf.getName())){
                                result.setReason("refinement.id was null ");
                                result.setResult(false);
                                return;
                            }
                        }
                    }
                }else{
                    result.setReason("refinements was null or empty");
                    result.setResult(false);
                    return;
                }                
                
                // The price range must exist and have a URL template and nonzero bounds, because
                // zero counts as missing. For example, min 0 with max 200 fails with
                // "maxMinRefinement.min was 0".
                if(mmr  == null ){
                    result.setReason("maxMinRefinement was null ");
                    result.setResult(false);
                    return ;
                }

                if(StringUtil.isEmpty(mmr.getUrlTemplate())){
                    result.setReason("maxMinRefinement.url was null ");
                    result.setResult(false);
                    return ;
                }

                if(mmr.getMaxValue() == 0){
                    result.setReason("maxMinRefinement.max was 0 ");
                    result.setResult(false);
                    return ;
                }

                if(mmr.getMinValue() == 0){
                    result.setReason("maxMinRefinement.min was 0 ");
                    result.setResult(false);
                    return ;
                }   
                
                // Categories are plain refinements, and each needs a non-empty id and name; an
                // empty or missing list fails.
                List<RefinementModel> catList= zpm.getCategories();
                if(catList != null && !catList.isEmpty()){
                    for(RefinementModel rf : catList){
                        if(StringUtil.isEmpty(rf.getId())){
                            result.setReason("cat.id was null ");
                            result.setResult(false);
                            return;
                        }                        
                        if(StringUtil.isEmpty(rf.getName())){
                            result.setReason("refinement.id was null ");
                            result.setResult(false);
                            return;
                        }                        
                    }                    
                }else{
                    result.setReason("categories was null or empty");
                    result.setResult(false);
                    return;
                }
                
                // Reuses refList for the sort groups; unlike refinement groups, each sort group
                // must hold at least one option.
                refList= zpm.getSorting();
                if(refList != null && !refList.isEmpty()){
                    for(CategoryModel rg : refList){
                        if(rg.getRefinements().isEmpty()){
                            result.setReason("sort was empty ");
                            result.setResult(false);
                            return;
                        }
                                
                        for(RefinementModel rf :rg.getRefinements()){
                            if(StringUtil.isEmpty(rf.getId())){
                                result.setReason("sort.id was null ");
                                result.setResult(false);
                                return;
                            }
                            if(StringUtil.isEmpty(rf.getName())){
                                result.setReason("sort.id was null ");
                                result.setResult(false);
                                return;
                            }
                        }
                    }
                }else{
                    result.setReason("sorting was null or empty");
                    result.setResult(false);
                    return;
                }                 
                            
        }        
                    
    }

    /**
     * Passes only when the page, its product detail, title, id, description and subtitle are all
     * present and non-empty and the image list is not empty. The nested else branches stop at the
     * first missing item, which sets the result to false with a matching reason.
     */
    private static void testProductDetail(String url,TestResult result) throws TechnicalException {
        ZalandoPageModel pdp = parsePage( url);
        result.setParsedPage(pdp);
        // Preset to passed so that a page that gets through every nested check keeps true without
        // a further assignment.
        result.setResult(true);
        if(pdp == null){
            result.setReason("parsePage was null");
            result.setResult(false);
        }else{
            ProductModel productDetail = pdp.getProductDetail();
            
            if(productDetail == null){
                result.setReason("ProductDetail was null");
                result.setResult(false);
            }else{
                if(StringUtil.isEmpty(productDetail.getTitle())){
                    result.setReason("Title was null");
                    result.setResult(false);
                }else{
                    if(StringUtil.isEmpty(productDetail.getId())){
                        result.setReason("Id was null");
                        result.setResult(false);
                    }else{
                        if(StringUtil.isEmpty(productDetail.getDescription())){
                            result.setReason("Description was null");
                            result.setResult(false);
                        }else{
                            if(StringUtil.isEmpty(productDetail.getSubTitle())){
                                result.setReason("Subtitle was null");
                                result.setResult(false);
                            }else{
                                // Only emptiness is checked here, so the image list must be
                                // non-null to reach this test without throwing.
                                if(productDetail.getImagesUrl().isEmpty()){
                                    result.setReason("Images were empty");
                                    result.setResult(false);
                                }
                            }
                        }
                    }
                }
            }
                    
        }
       
    }
}
