package com.eldetec.huiben.control.home;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldetec.huiben.AppTest;
import com.eldetec.huiben.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the book jobs' tests: the start's version, dialogs, and taps on the web pages the stand-in serves. */
public abstract class BookTest extends AppTest {

    /** The message (or title) of the dialog on show. */
    public static String dialogText() {
        // a wait dialog may show first, while the answer is on its way
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog()) != null);
        return text(ShadowDialog.getLatestDialog()).getText().toString();
    }

    private static TextView text(Dialog dialog) {
        TextView text = dialog.findViewById(R.id.message);
        return text != null ? text : (TextView) dialog.findViewById(R.id.title);
    }

    /** Waits for the given toast to be the latest. */
    public static void toasted(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page the web view was asked for, as the stand-in serves it. */
    public static String page(WebView webView) throws Exception {
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Once the page has loaded, taps its first link whose address holds the given text, as the web view hands it to its client. */
    public static void tap(WebView webView, String linkPart) throws Exception {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        Matcher m = Pattern.compile("href=\"([^\"]*" + Pattern.quote(linkPart) + "[^\"]*)\"").matcher(page(webView));
        assertTrue("no link with " + linkPart, m.find());
        String url = URI.create(shadowOf(webView).getLastLoadedUrl()).resolve(m.group(1).replace("&amp;", "&")).toString();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }
}
