/*
 * Shows a social platform's sign-in page and watches every page start for a token in the URL. The
 * caller passes a platform index and a URL as Intent extras. The index selects the enum constant,
 * which in turn picks the title label and the Unity object name through parallel arrays. When a
 * URL containing access_token appears, or oauth_verifier for Twitter and LinkedIn, the tail of
 * that URL goes to the object's AuthCallback and the activity closes.
 */
package com.alnorex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class WebViewActivity extends Activity {

    public enum PlatformType {
    	PLATFORM_SINAWEIBO,
    	PLATFORM_TENCENTWEIBO,
    	PLATFORM_RENREN,
    	PLATFORM_KAIXIN,
    	PLATFORM_DOUBAN,
    	PLATFORM_WEIXIN,
    	PLATFORM_FACEBOOK,
    	PLATFORM_TWITTER,
    	PLATFORM_LINKEDIN,
    }
    
    /**
     * Both arrays are indexed by PlatformType ordinal, so their order must match the nine enum
     * constants, and a new constant needs an entry in each.
     */
    String[] platformGameObjects = new String[]{"SinaWeibo", "TencentWeibo", "Renren", "Kaixin", "Douban", "Weixin", "Facebook", "Twitter", "Linkedin"};
    String[] platformNames = new String[]{"\u52a4\uc76b\u83d3\uaebd", "\u66f4\u7947\u83d3\uaebd", 
    		"\ud6d9\ud6d9\u8ca2", "\uc5ed\u61c3\u8ca2", 
    		"\ub5b4\uaccc", "\u83d3\u65a4", 
    		"Facebook", "Twitter", 
    		"Linkedin"};
    		
    private static FrameLayout layout = null;
    private WebView mWebView;
    private TextView mTextView;
    PlatformType platformType;
    String oauthUrl;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        mWebView = findViewById(R.id.webView);
        mTextView = findViewById(R.id.textView1);
        
        WebSettings webSettings = mWebView.getSettings();  
        webSettings.setSavePassword(false);

        // A missing extra defaults to 0, the first constant; an index outside 0..8 makes
        // values()[nType] throw ArrayIndexOutOfBoundsException.
        int nType = getIntent().getIntExtra("platformtype", 0);
        platformType = PlatformType.values()[nType];

        // 플랫폼이름 텍스트 정하기.
        mTextView.setText(platformNames[platformType.ordinal()]);

        oauthUrl = getIntent().getStringExtra("url");

        // 인증URL를 열기.
        mWebView.loadUrl(oauthUrl);
    
        mWebView.getSettings().setJavaScriptEnabled(true);
        // POINT! 이 WebViewClient 클라스 안에 덮어씌우기 기능을 정의한다.
        mWebView.setWebViewClient(new CustomWebViewClient());
    }
    
    //WebViewClient 파생클라스를 새롭게 정의한다.
    public class CustomWebViewClient extends WebViewClient{
        @Override 
        public void onPageStarted(WebView view, String url, Bitmap favicon)  
        {
        	// 갱신된 URL이 필요한가를 검사한다.
        	int nIndex;
        	if ((nIndex=url.indexOf("access_token")) >= 0) {
        		// 갱신된 URL 얻기
        		String callback = url.substring(nIndex);
        		
        		// 보내기
        	    UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", callback);
          	    
          	    // 액팅닫기.
          	    WebViewActivity.this.finish();
          	    
        	} else if (((nIndex=url.indexOf("oauth_verifier")) >= 0)) {
        		// Other platforms ignore oauth_verifier URLs and stay open. For these two,
        		// oauth_token must also be in the URL, or indexOf returns -1 and substring throws.
        		if (platformType == PlatformType.PLATFORM_TWITTER || platformType == PlatformType.PLATFORM_LINKEDIN ) {
            		// 갱신된 URL 얻기
            		String callback = url.substring(url.indexOf("oauth_token"));
            		
            		// 보내기
            	    UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", callback);
              	    
              	    // 액팅닫기.
              	    WebViewActivity.this.finish();
        		}
        	}
        	
        	// This runs in every branch, even after finish() has been requested.
        	super.onPageStarted(view, url, favicon);  
        }
    };
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// 파괴
    	mWebView = null;
    	mTextView = null;
    }
    
}
