package com.it.hophucquan.webbrowser.managers.db.sp.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Saves a web page for offline reading: the page, its images, stylesheets (with the url(...)
 * files they use) and scripts go into one folder, and the page is rewritten to use those files.
 * Runs its network work on the calling thread.
 */
public class PageSaver {

    /**
     * Connect and read timeout in milliseconds (30 s) for the page and for each resource.
     */
    private static final int TIMEOUT = 30000;
    private static final int MAX_NAME_LENGTH = 60;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Matches url(x), url('x') and url("x"). The back-reference makes the closing quote match the
     * opening one, and group 2 is the link. Example: url('a.png') gives a.png.
     */
    private static final Pattern CSS_URL = Pattern.compile("url\\(\\s*(['\"]?)([^'\")]+)\\1\\s*\\)");

    private final EventCallback eventCallback;

    private File outputDir;
    /**
     * Absolute url of each saved resource -> its file name in outputDir.
     */
    private HashMap<String, String> savedFiles;
    /**
     * Every file name already taken in outputDir, the index file included.
     */
    private HashSet<String> usedNames;

    public PageSaver(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * @return true when outputDir/indexFileName was written; a resource that cannot be fetched is
     * reported through the callback and left pointing at its absolute url.
     */
    public boolean getPage(String url, String outputDir, String indexFileName) {
        this.outputDir = new File(outputDir);
        savedFiles = new HashMap<>();
        usedNames = new HashSet<>();
        // Reserving the index name keeps a resource from overwriting the page.
        usedNames.add(indexFileName);

        Document document;
        try {
            eventCallback.onProgressMessage("Getting page " + url);
            document = connect(url).get();
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: Jsoup fetches only http(s) urls.
            eventCallback.onFatalError(e, url);
            return false;
        }
        eventCallback.onPageTitleAvailable(document.title());

        // A <base> would make the rewritten relative links point back at the site.
        document.select("base").remove();
        // srcset and <picture> sources would make the browser pick a remote image over the
        // saved src.
        document.select("img[srcset]").removeAttr("srcset");
        document.select("picture > source").remove();

        Elements images = document.select("img[src]");
        Elements styleSheets = document.select("link[rel=stylesheet][href]");
        Elements scripts = document.select("script[src]");
        Elements styles = document.select("style");
        // Counts elements, not files, and leaves out style blocks and url(...) files. When it is 0
        // the loops do not run, so reportProgress never divides by it.
        int total = images.size() + styleSheets.size() + scripts.size();
        int handled = 0;

        for (Element image : images) {
            saveAndRewrite(image, "src", null, false);
            reportProgress(++handled, total);
        }
        for (Element styleSheet : styleSheets) {
            // The integrity hash no longer fits once the url(...) links are rewritten.
            styleSheet.removeAttr("integrity");
            saveAndRewrite(styleSheet, "href", ".css", true);
            reportProgress(++handled, total);
        }
        for (Element script : scripts) {
            saveAndRewrite(script, "src", ".js", false);
            reportProgress(++handled, total);
        }
        for (Element style : styles) {
            String css = style.data();
            String rewritten = rewriteCss(css, style.baseUri());
            if (!rewritten.equals(css)) {
                style.html(rewritten);
            }
        }

        // Without pretty print the page's whitespace is written as fetched.
        document.outputSettings().prettyPrint(false);
        // Sets the page's declared charset to match the UTF-8 bytes written below.
        document.charset(UTF_8);
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(this.outputDir, indexFileName));
            out.write(document.outerHtml().getBytes(UTF_8));
            out.close();
        } catch (IOException e) {
            IOUtils.closeQuietly(out);
            eventCallback.onFatalError(e, url);
            return false;
        }
        eventCallback.onProgressMessage("Saved " + url);
        return true;
    }

    private Connection connect(String url) {
        // A max body size of 0 lifts Jsoup's size limit, so large pages and files are not cut off.
        return Jsoup.connect(url).timeout(TIMEOUT).maxBodySize(0);
    }

    private void saveAndRewrite(Element element, String attribute, String extension, boolean css) {
        String absoluteUrl = element.absUrl(attribute);
        // absUrl is empty when the link cannot be resolved. The prefix test passes http and https,
        // and leaves data:, blob: and others as they are.
        if (!absoluteUrl.startsWith("http")) {
            return;
        }
        String fileName = saveResource(absoluteUrl, extension, css);
        // A resource that could not be saved stays on the site; a relative link would look for it
        // beside the saved file.
        element.attr(attribute, fileName != null ? fileName : absoluteUrl);
    }

    /**
     * Downloads one resource once and returns its file name in outputDir, or null if it failed.
     * The url(...) links of a stylesheet are saved and rewritten too.
     */
    private String saveResource(String absoluteUrl, String extension, boolean css) {
        String fileName = savedFiles.get(absoluteUrl);
        if (fileName != null) {
            return fileName;
        }
        OutputStream out = null;
        try {
            // Without ignoreContentType, Jsoup refuses non-text bodies such as images.
            Connection.Response response = connect(absoluteUrl).ignoreContentType(true).execute();
            byte[] content;
            if (css) {
                // Claimed before the nested url(...) files, so a stylesheet that refers to itself
                // does not loop.
                fileName = uniqueName(absoluteUrl, extension);
                savedFiles.put(absoluteUrl, fileName);
                // The stylesheet's final url, after redirects, is the base for its relative links.
                content = rewriteCss(response.body(), response.url().toString()).getBytes(UTF_8);
            } else {
                content = response.bodyAsBytes();
                // For other files the name is claimed only after the download succeeded, so a
                // failure leaves no entry.
                fileName = uniqueName(absoluteUrl, extension);
                savedFiles.put(absoluteUrl, fileName);
            }
            out = new FileOutputStream(new File(outputDir, fileName));
            out.write(content);
            out.close();
            eventCallback.onLogMessage("Saved " + absoluteUrl + " as " + fileName);
            return fileName;
        } catch (IOException e) {
            IOUtils.closeQuietly(out);
            // Drops a stylesheet name claimed before the failure, so a later reference tries
            // again. The name stays in usedNames.
            savedFiles.remove(absoluteUrl);
            eventCallback.onError("Could not save " + absoluteUrl + ": " + e);
            return null;
        }
    }

    /**
     * Saves the files the url(...) links of css point at and makes the links use them.
     */
    private String rewriteCss(String css, String baseUrl) {
        Matcher matcher = CSS_URL.matcher(css);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String replacement = matcher.group();
            String absoluteUrl = resolve(baseUrl, matcher.group(2).trim());
            if (absoluteUrl != null && absoluteUrl.startsWith("http")) {
                // Example: ".../a.css?v=2" counts as a stylesheet, while ".../a.css.map" does not.
                boolean nestedCss = absoluteUrl.toLowerCase().matches("[^?#]*\\.css([?#].*)?");
                String fileName = saveResource(absoluteUrl, nestedCss ? ".css" : null, nestedCss);
                replacement = "url(\"" + (fileName != null ? fileName : absoluteUrl) + "\")";
            }
            // Quoting keeps a '$' or '\' in a name or url from being read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String resolve(String baseUrl, String relativeUrl) {
        try {
            // Relative links resolve against the base. A MalformedURLException is an IOException,
            // so a bad link gives null and stays unchanged.
            return new URL(new URL(baseUrl), relativeUrl).toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A file name made of the url's last path segment, cut to safe characters, with a number in
     * front so that it is unique in outputDir, and the given extension if it lacks it.
     */
    private String uniqueName(String absoluteUrl, String extension) {
        // Drops the query and the fragment, so "a/b.png?x=1#y" gives "b.png".
        String path = absoluteUrl.replaceFirst("[?#].*$", "");
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() > MAX_NAME_LENGTH) {
            // The end of the name is kept, so its extension survives the cut.
            name = name.substring(name.length() - MAX_NAME_LENGTH);
        }
        if (name.isEmpty()) {
            name = "file";
        }
        if (extension != null && !name.toLowerCase().endsWith(extension)) {
            name += extension;
        }
        String unique;
        // Starting at the set size makes a clash unlikely. Example: with the index and two files
        // taken, the next name is "3_logo.png"; on a clash the counter goes up.
        int counter = usedNames.size();
        do {
            unique = counter++ + "_" + name;
        } while (!usedNames.add(unique));
        return unique;
    }

    private void reportProgress(int handled, int total) {
        // Integer percent; 3 of 8 handled gives 37.
        eventCallback.onProgressChanged(handled * 100 / total, total - handled, false);
    }
}
