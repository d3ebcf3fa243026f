/*
 * Hosts the Unity player and adds plain Java methods that open a web sign-in screen, clear WebView
 * cookies, and return the device's contact list and phone number as strings. onCreate stores the
 * activity as mContext, which StartWebView later uses to build its Intent. onResume sends the
 * Facebook install report each time the activity comes back to the foreground.
 */
package com.alnorex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;

import java.util.Objects;

import com.facebook.Settings;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	
	Context mContext = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // StartWebView builds its Intent from this field, so it stays null until onCreate has run.
        mContext = this;
    }

   @Override
   public void onResume() {
	   super.onResume();
	   
	   // fb app install관련 메쎄지보내기.
	   Log.d("K-Racer!", "Begin Facebook--install message!!!------------------");
	   // This runs on every resume, not only the first launch, and is passed the application
	   // context rather than the activity.
	   Settings.publishInstallAsync(this.getApplicationContext(), "YOUR_FACEBOOK_APP_ID");
	   Log.d("K-Racer!", "End Facebook--install message!!!==================");
   }

    /* WebView담은 액팅띄우기. */
    public void StartWebView(int platformType, String url) {
    	Intent intent = new Intent(mContext, WebViewActivity.class);
    	intent.putExtra("platformtype", platformType);
    	intent.putExtra("url", url);
    	startActivity(intent);
    	
    	// This runs as soon as startActivity returns, before the web screen has loaded anything,
    	// and carries the same url.
    	UnityPlayer.UnitySendMessage("Main Camera", "messgae", url);
    }
    
    /* 각 플랫폼에서 얻어진 정보를 삭제한다. */
    public void Logout(int type) {
    	CookieManager cookieManager = CookieManager.getInstance();  
    	// Every cookie is removed whatever the type, so WebView sign-ins for all platforms are
    	// cleared together.
    	cookieManager.removeAllCookie();  
    }
    
    public String GetList() {
    	Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        
        String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
        
        String[] PHONES_PROJECTION = new String[] {
            NUMBER, DISPLAY_NAME
        };
        String SORT_ORDER = DISPLAY_NAME+" COLLATE LOCALIZED ASC"; 
        // Only two columns are requested, so getString(0) is the number and getString(1) the name;
        // rows are sorted by name with locale collation.
        Cursor phones = this.getContentResolver().query(CONTENT_URI, PHONES_PROJECTION, null, null, SORT_ORDER);
        // A null cursor gives the same empty string as a phone with no contacts.
        if(phones == null) return "";
        
        // 이름과 전화번호를 줄마다 탭으로 나누어 모은다.
        String contacts = "";
        int count = 0;
        if(phones.moveToFirst()) {
        	do {
	        	// A newline goes before each row except the first, so there is no trailing
	        	// newline; two contacts give "Ann\t123\nBob\t456".
	        	if(count > 0) contacts += "\n";
	        	// 이름변수, 전화번호변수 
	        	contacts += Objects.toString(phones.getString(1), "").replace("\n", "").replace("\t", "")+"\t"+Objects.toString(phones.getString(0), "").replace("\n", "").replace("\t","");
	        	++count;
         } while(phones.moveToNext());
        }
        phones.close();
        
        return contacts;
    }
    
    public String GetMyPhoneNumber() {
    	TelephonyManager mTelMan = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        return mTelMan.getLine1Number();
    }
}
