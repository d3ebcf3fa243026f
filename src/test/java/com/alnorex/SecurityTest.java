/*
 * Checks each method the game's scripts call on MainActivity, plus the sign-in page it opens,
 * under Robolectric. Calls to Unity and to Facebook reach stubs that only log, so the tests read
 * those logs back through received and compare the text. Tests that read contacts first register
 * the in-memory provider under the contacts authority, then add rows through the activity's own
 * resolver.
 */
package com.alnorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    /* Starts the manifest's launcher activity as Android does. */
    static MainActivity launch() {
        // Reads the launcher intent from the merged manifest; if none is declared for the package
        // this is null and the next line throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alnorex");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so anything done on resume
        // has already run when launch returns.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static void addContact(MainActivity main, String name, String number) {
        ContentValues row = new ContentValues();
        // These constants name the display_name and data1 columns, the ones the stub provider's
        // table defines.
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        main.getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    /**
     * Joins the messages logged under tag in log order, each ending in a newline; a tag with no
     * messages gives the empty string.
     */
    static String received(String tag) {
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) logs.append(item.msg).append('\n');
        return logs.toString();
    }

    /* Opens the sign-in page of a platform and lets its web view start a page at url. */
    static WebViewActivity redirect(int platformType, String url) {
        // The url extra only fills the first page; the test outcome depends on the url given to
        // onPageStarted below.
        Intent intent = new Intent().putExtra("platformtype", platformType).putExtra("url", "https://example.com/oauth");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = activity.findViewById(R.id.webView);
        // Calling the client's onPageStarted directly stands in for the web view navigating to
        // url, without any network load.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        return activity;
    }

    @Test
    public void resumeReportsTheInstall() {
        launch();
        assertEquals("publishInstall YOUR_FACEBOOK_APP_ID\n", received("Facebook"));
    }

    @Test
    public void startWebViewOpensThePlatformsSignInPage() {
        // With this set, starting an activity the manifest does not declare throws, so the test
        // also proves WebViewActivity is declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = launch();
        main.StartWebView(6, "https://example.com/oauth");
        // Besides opening the page, StartWebView sends the url to the Main Camera object through
        // its messgae method.
        assertEquals("Main Camera.messgae(https://example.com/oauth)\n", received("Unity"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Facebook", ((TextView) web.findViewById(R.id.textView1)).getText().toString());
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://example.com/oauth", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertFalse(view.getSettings().getSavePassword());
    }

    @Test
    public void accessTokenGoesBackToThePlatformAndCloses() {
        assertTrue(redirect(6, "https://example.com/cb#access_token=abc&expires_in=60").isFinishing());
        // Everything after the hash is passed on unchanged, token and expiry alike.
        assertEquals("Facebook.AuthCallback(access_token=abc&expires_in=60)\n", received("Unity"));
    }

    @Test
    public void oauthVerifierGoesBackFromTheTokenForTwitterAndLinkedin() {
        assertTrue(redirect(7, "https://example.com/cb?oauth_token=t1&oauth_verifier=v1").isFinishing());
        assertTrue(redirect(8, "https://example.com/cb?oauth_verifier=v2&oauth_token=t2").isFinishing());
        // The reply starts at oauth_token, so for Linkedin, where oauth_verifier comes first, only
        // oauth_token=t2 is left.
        assertEquals("Twitter.AuthCallback(oauth_token=t1&oauth_verifier=v1)\nLinkedin.AuthCallback(oauth_token=t2)\n", received("Unity"));
    }

    @Test
    public void otherUrlsPassThrough() {
        // On Facebook (6) the oauth markers do not close the page; only the Twitter (7) and
        // Linkedin (8) cases above do.
        assertFalse(redirect(6, "https://example.com/cb?oauth_token=t&oauth_verifier=v").isFinishing());
        assertFalse(redirect(7, "https://example.com/login").isFinishing());
        assertEquals("", received("Unity"));
    }

    @Test
    public void logoutRemovesEveryCookie() {
        CookieManager.getInstance().setCookie("https://twitter.com", "auth_token=1");
        launch().Logout(7);
        // getCookie gives null once no cookie is left for the url.
        assertNull(CookieManager.getInstance().getCookie("https://twitter.com"));
    }

    @Test
    public void getListGivesContactsSortedByName() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        MainActivity main = launch();
        // With no rows the list is empty rather than null.
        assertEquals("", main.GetList());
        addContact(main, "Bob\tby", "555\n1");
        addContact(main, "alice", "123");
        // The tab and newline are stripped from each field, and alice comes before Bobby although
        // B precedes a in plain character order, so the sort ignores case; rows join with newlines
        // and nothing trails the last.
        assertEquals("alice\t123\nBobby\t5551", main.GetList());
    }

    @Test
    public void getMyPhoneNumberGivesLineOne() {
        MainActivity main = launch();
        shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
        assertEquals("+821012345678", main.GetMyPhoneNumber());
    }
}
