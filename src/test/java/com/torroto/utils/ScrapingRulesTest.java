/*
 * Exercises the string and URL helpers on fixed input. Selector rules are run against a small
 * parsed document, and prices, text and relative links go through FactoryUtil. Query strings are
 * merged and replaced with ConnectionUtils. doGet is run against a local HttpServer that answers,
 * redirects, or has no handler.
 */
package com.torroto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.torroto.exceptions.TechnicalException;
import com.torroto.jsoupselector.selector.JSoupSelector;
import com.torroto.jsoupselector.selector.SelectorRule;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

/**
 * The rules that every scraped shop rests on: selector rules, the post-processing of
 * FactoryUtil and the URL and HTTP helpers of ConnectionUtils.
 */
public class ScrapingRulesTest {

    /**
     * Fixture: two li.p items, where only the first has bold text in its link and a price; a
     * rating div whose style width is 80%.
     */
    private final Document doc = Jsoup.parse("<ul><li class='p'><a href='/p/1'>TV <b>LG</b></a>"
            + "<span class='price'>1.299,-</span></li><li class='p'><a href='/p/2'>Radio</a></li></ul>"
            + "<div class='rating' style='width: 80%'></div>");

    @Test
    public void selectorRulesReadAttributesInnerHtmlAndTemplates() {
        // "selector@attr" reads an attribute of the first match, so "/p/1" comes back and "/p/2"
        // does not.
        assertEquals("/p/1", JSoupSelector.selectString(doc, new SelectorRule("li.p>a@href")));
        // Without @attr the inner HTML is read, not the text.
        assertEquals("TV <b>LG</b>", JSoupSelector.selectString(doc, new SelectorRule("li.p>a")));
        assertEquals("http://shop/p/1", JSoupSelector.selectString(doc, new SelectorRule("http://shop%s", "a@href")));
        // The third argument is a regex applied to the value: from "width: 80%" only the digits
        // "80" are kept.
        assertEquals("80", JSoupSelector.selectString(doc, new SelectorRule("%s", "div.rating@style", "([0-9]+)")));
        // When nothing matches, the result is null rather than an empty string.
        assertNull(JSoupSelector.selectString(doc, new SelectorRule("div.none")));
        // The first rule that gives a non-empty string wins.
        assertEquals("1.299,-", JSoupSelector.selectString(doc,
                Arrays.asList(new SelectorRule("span.none"), new SelectorRule("span.price"), new SelectorRule("a"))));
        // div.none gives nothing, so the next rule applies and yields the href of every match in
        // document order.
        assertEquals(Arrays.asList("/p/1", "/p/2"), JSoupSelector.selectStrings(doc,
                Arrays.asList(new SelectorRule("div.none@href"), new SelectorRule("li>a@href"))));
        // When no rule matches, the result is an empty list, not null.
        assertEquals(Collections.emptyList(), JSoupSelector.selectStrings(doc, Arrays.asList(new SelectorRule("p"))));
        // Only the first selector of the first matching rule gives the elements.
        assertEquals(2, JSoupSelector.selectElements(doc, Arrays.asList(new SelectorRule("table"), new SelectorRule("li.p"))).size());
    }

    @Test
    public void factoryUtilFormatsPricesAndResolvesLinks() throws Exception {
        // Leading space, the thousands dot and ",-" are dropped, so " 1.299,-" becomes "€ 1299";
        // in "99.90" the dot is read as a decimal point and becomes a comma; a ",00" ending is
        // removed.
        assertEquals("\u20ac 1299", FactoryUtil.formatPrice(" 1.299,-"));
        assertEquals("\u20ac 89,95", FactoryUtil.formatPrice("89,95"));
        assertEquals("\u20ac 99,90", FactoryUtil.formatPrice("99.90"));
        assertEquals("\u20ac 99", FactoryUtil.formatPrice(" 99,00"));
        assertNull(FactoryUtil.formatPrice(null));
        // The non-breaking space and the trailing space are trimmed, and the entity is unescaped.
        assertEquals("a & b", FactoryUtil.cleanText("\u00a0a &amp; b "));
        assertEquals("TV LG", FactoryUtil.removeHtmlTags("TV <b>LG</b>"));

        URL base = new URL("http://localhost:8080/shop/list/tvs.html?page=2");
        // The port 8080 and the query of the base are both dropped from the result.
        assertEquals("http://localhost/shop/p/1", FactoryUtil.getUrlFromRelativePath(base, "/shop/p/1"));
        // A path without a leading slash resolves against the base's directory, /shop/list/.
        assertEquals("http://localhost/shop/list/p/1", FactoryUtil.getUrlFromRelativePath(base, "p/1"));
        assertEquals("https://other/x", FactoryUtil.getUrlFromRelativePath(base, "https://other/x"));
        // A protocol-relative link gets http; a bare "#" gives null.
        assertEquals("http://cdn/x.png", FactoryUtil.getUrlFromRelativePath(base, "//cdn/x.png"));
        assertNull(FactoryUtil.getUrlFromRelativePath(base, "#"));
    }

    @Test
    public void connectionUtilsMergesAndReplacesQueries() throws Exception {
        URL page = new URL("http://localhost:81/list?page=2&sort=price");
        // Keys in the second URL override the page's own (sort=price becomes sort=title), new keys
        // are added, and the port 81 is dropped.
        String merged = ConnectionUtils.addParamsToBaseUrl(page, new URL("http://x/?sort=title&brand=LG"));
        assertTrue(merged, merged.startsWith("http://localhost/list?"));
        // The order of the merged parameters is not fixed, so they are compared as a set.
        assertEquals(new java.util.HashSet<>(Arrays.asList("page=2", "sort=title", "brand=LG")),
                new java.util.HashSet<>(Arrays.asList(merged.substring(merged.indexOf('?') + 1).split("&"))));
        // This replaces the whole query, so page=2 is lost; a parameter with an empty value gives
        // null instead.
        assertEquals("http://localhost/list?sort=rating", ConnectionUtils.addParamsToUrl(page, "sort=rating"));
        assertNull(ConnectionUtils.addParamsToUrl(page, "sort="));
        assertEquals("2", ConnectionUtils.getQueryParams(page).get("page"));
    }

    @Test
    public void doGetFollowsRedirectsAndFailsOnErrors() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] body = ("ok " + exchange.getRequestHeaders().getFirst("User-Agent") + "\r\nline").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + server.getAddress().getPort() + "/page");
            // A length of -1 sends the 302 without a body; the Location header points to /page on
            // the same port.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // doGet follows the redirect and sends the given User-Agent; the CRLF becomes "\n",
            // and every line, the last one included, ends with "\n".
            assertEquals("ok agent\nline\n", ConnectionUtils.doGet(new URL(base + "/moved"), "agent"));
            try {
                // No handler exists for /missing, so the server answers 404 and doGet must throw a
                // TechnicalException.
                ConnectionUtils.doGet(new URL(base + "/missing"));
                fail("a 404 must fail");
            } catch (TechnicalException expected) {
            }
        } finally {
            // Runs in finally so that the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
