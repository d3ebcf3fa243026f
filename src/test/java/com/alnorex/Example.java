/*
 * Drives the plug-in end to end under Robolectric and prints each result instead of asserting it:
 * a Facebook sign-in through the web view page, a logout that clears cookies, the contact list and
 * the phone's own number. It reuses SecurityTest's launch and addContact helpers on one
 * MainActivity, and the contacts provider must be registered before any contact is added.
 */
package com.alnorex;

import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.android.providers.contacts.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/* Plays the game's scripts: launches the plug-in's activity as Android does and calls each public method as Unity would. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // Sends android.util.Log output to the console, including the lines the Unity and Facebook
        // stubs log.
        ShadowLog.stream = System.out;
        MainActivity main = SecurityTest.launch();

        main.StartWebView(6, "https://www.facebook.com/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID");
        WebViewActivity signIn = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView view = signIn.findViewById(R.id.webView);
        System.out.println("sign-in page: " + shadowOf(view).getLastLoadedUrl());
        // Fakes the redirect after sign-in; as accessTokenGoesBackToThePlatformAndCloses expects,
        // the fragment goes to Facebook.AuthCallback and the page finishes, so true is printed.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.facebook.com/connect/login_success.html#access_token=AAAB12&expires_in=5183999", null);
        System.out.println("sign-in page closed: " + signIn.isFinishing());

        CookieManager.getInstance().setCookie("https://www.facebook.com", "c_user=100001");
        main.Logout(6);
        System.out.println("cookies after Logout: " + CookieManager.getInstance().getCookie("https://www.facebook.com"));

        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        SecurityTest.addContact(main, "Min-jun Kim", "010-1234-5678");
        // As getListGivesContactsSortedByName expects, this tab is dropped and, with case ignored,
        // this row sorts ahead of Min-jun Kim.
        SecurityTest.addContact(main, "ahn\tJi-woo", "010-9876-5432");
        System.out.println("GetList:\n" + main.GetList());

        shadowOf(main.getSystemService(TelephonyManager.class)).setLine1Number("+82-10-5555-0100");
        System.out.println("GetMyPhoneNumber: " + main.GetMyPhoneNumber());
    }
}
