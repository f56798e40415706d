/*
 * Android host activity for the libGDX game: onCreate stores itself in the static instance,
 * creates billing, starts GameApp, loads save data, adds a bottom banner container and a
 * full-screen loading image, then hands them to AppServices. Game code calls the request and
 * buyPack methods, which only post integer codes to ActivityHandler, so view changes happen on the
 * handler's thread. Static flags record view state shared with GameApp.render, which calls
 * setLoadingVisible and resumeAudio every frame. Billing results credit coins and re-show the
 * banner on the UI thread.
 */
package com.game.racing.rapidmoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.duei.AppServices;
import com.game.racing.duei.billing.Billing;
import com.game.racing.duei.billing.PurchaseListener;
import com.game.racing.assets.SaveData;
import com.game.racing.collectible.CountdownLights;
import com.game.racing.collectible.TrafficSpawner;

import org.json.JSONObject;

public class RapidMotoActivity extends AndroidApplication implements PurchaseListener {

	/**
	 * Set in onCreate; ActivityHandler and GameApp reach the activity through it, so it is null
	 * until onCreate runs.
	 */
	public static RapidMotoActivity instance = null;
	
	public static boolean exitRequested = false;
	public static boolean overlayVisible = false;
	public static boolean loadingVisible = false;
	
	public static View loadingView = null;
    /**
     * Set true when focus is gained and cleared by resumeAudio after it restarts music, so music
     * restarts at most once per focus gain.
     */
    public static boolean hasWindowFocus = false;
    public static boolean paused = false;
    
    /**
     * Bottom-anchored container that holds the banner and is shown or hidden as the overlay.
     */
    LinearLayout layout;
    private boolean ready;
    private final String logTag="moto3d";
    String licenseKey = "YOUR_LICENSE_KEY";
    
    private final int requestCode = 10001;
    private final String appKey = "YOUR_APP_KEY";
    private Billing billing;

    
    /**
     * productIds and coinAmounts are parallel arrays: a paid result for productIds[2] adds
     * coinAmounts[2], that is 10000 coins.
     */
    private final String[] productIds = {"moto3d_199","moto3d_499","moto3d_999","moto3d_1999","moto3d_4999","moto3d_9999"};
    private final int[] coinAmounts = new int[]{2000, 5000, 10000, 20000, 50000, 100000};
    
	static int coinUnlockCount = 0;  //coin unlock times
	static int otherUnlockCount = 0; //other unlock times

	/**
	 * Created during field initialisation, so it binds to the looper of the thread that constructs
	 * the activity.
	 */
	public Handler handler = new ActivityHandler( this );
    
    /**
     * Only a true argument posts code 3; false does nothing and leaves the splash up.
     */
    private void requestHideLoading( boolean hide ) {
    	if(hide) {
    		handler.sendEmptyMessage( 3 );
    	}
    }
    
    /**
     * Each of these methods only posts a code; ActivityHandler maps it to the action, e.g. 6 adds
     * FLAG_KEEP_SCREEN_ON and 7 clears it.
     */
    public void requestInterstitial() {
    	handler.sendEmptyMessage( 2 );
    }    

    public void requestExitPrompt() {
        handler.sendEmptyMessage( 5 );
    }
    
    public void requestKeepScreenOn() {
        handler.sendEmptyMessage( 6 );
    } 

    public void requestKeepScreenOff() {
        handler.sendEmptyMessage( 7 );
    } 
    
    public void requestNotEnoughCoins() {
    	   handler.sendEmptyMessage( 15 );
    }
    public void requestCoinUnlock() {
 	      handler.sendEmptyMessage( 16 );
    }
    public void requestOtherUnlock() {
  	     handler.sendEmptyMessage( 17 );
    }
    
    /**
     * Sends a message only when the state changes, so calling this every frame does not flood the
     * queue. overlayWanted with the overlay hidden shows it; overlayWanted false with the overlay
     * shown hides it.
     */
    private void syncWithGame() {
    	if( BaseScreen.overlayWanted ) {
    		if( !overlayVisible ) {
				handler.sendEmptyMessage( 0 );
			}
    	}
    	else if( overlayVisible ) {
			handler.sendEmptyMessage( 1 );
		}
    }
    
    /**
     * Without a layout, which is the case before createLayout or after releaseViews, nothing
     * happens and overlayVisible keeps its old value.
     */
    public void hideOverlay() {
    	if( layout != null ) {
    		layout.setVisibility( View.GONE );
    		overlayVisible  = false;
    	}
    }

    public void showOverlay() {
    	if( layout != null ) {
    		layout.setVisibility( View.VISIBLE );
    		overlayVisible  = true;
    	}
    }
    
    public void hideLoadingView() {
    	if( loadingView != null ) {
    		loadingView.setVisibility( View.GONE );
    		loadingVisible = false;
    	}
    }
    
    public void showLoadingView() {
    	if( loadingView != null ) {
    		loadingView.setVisibility( View.VISIBLE );
    		loadingVisible = true;
		}
    }

    /**
     * Only KEYCODE_BACK is consumed, by opening the exit dialog and returning true; any other key
     * returns false, so onKeyDown passes it to the superclass.
     */
    public boolean handleBackKey( int keycode, KeyEvent event ) {
    	boolean handled = false;
    	switch ( keycode ) {
    	case KeyEvent.KEYCODE_BACK:
			AppServices.showExitDialog(this, new ExitListener( this ));
    		handled = true;
    		break;
    	}
    	return handled;
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode,	Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        RapidMotoActivity.instance = this;
        
        // initBilling catches any failure and only logs it, so billing can remain null.
        initBilling();
	        
	    initialize(new GameApp(), false);		    	    
	    
	    SaveData.load();
        
        // This must come before the AppServices calls, since showBanner is given layout, which
        // stays null until createLayout runs.
        setupViews();
        
        AppServices.onCreate(this);
        AppServices.showBanner(this, layout);
        AppServices.configure(this, 800);
        
	}
    
    public void setupViews() {
    	
    	// On a first launch loadingView is still null here, so this changes nothing; the onResume
    	// that follows onCreate is what sets loadingVisible to true.
    	showLoadingView();
		createLayout();
		createLoadingView();
		if( !SaveData.adFree ); 
    }
    
    private void createLayout() {
        try {
        	layout = new LinearLayout( this );
        	
        	// WRAP_CONTENT with Gravity.BOTTOM pins the container to the bottom edge, and
        	// addContentView stacks it over the game view set by initialize.
        	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT );
			layoutParams.gravity = Gravity.BOTTOM;
			
			addContentView( layout, layoutParams );
         
        } catch ( Exception ex  ) {
        	ex.printStackTrace();
        } 	
    }
    
    private void createLoadingView() {

    	try {
    		// FILL_PARENT makes the image cover the window; since it is added after the banner
    		// container, it is drawn on top of it.
    		RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT );
    	    loadingView = new ImageView( this );
    	    loadingView.setBackgroundResource( R.drawable.loading_view );
			addContentView( loadingView, loadingLayoutParams );
        	
        } catch ( Exception ex  ) {
        	ex.printStackTrace();
        } 
    }
    
    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {    	
    	// Regaining focus hides the overlay and lets resumeAudio restart music on the next frame
    	// that allows it.
    	if ( hasFocus ) {
    		hasWindowFocus = true;
    		hideOverlay();
    	}
    	else {
    		hasWindowFocus = false;
    	}
    	super.onWindowFocusChanged( hasFocus );
    }
    
    /**
     * Only the references are dropped; the views themselves are not removed from the window.
     */
    public void releaseViews() {
    	if( layout != null ) {
			layout = null;
    	}
    	
    	if( loadingView != null ) {

			loadingView = null;
    	}
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	onStartExtra();
    }
    
    @Override
    public void onStop() {
    	onStopExtra();
   	    super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        AppServices.onDestroy(this);   	 
    	if( exitRequested ) {
    		resetReady();
            System.exit(0);
            
            TrafficSpawner.releaseAssets();
            CountdownLights.releaseShine();
            
            releaseViews();
    	}
    	resetReady();
    	super.onDestroy(); 	
    }
    
    @Override
    public void onPause() {
        AppServices.onPause(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	 super.onResume();
    	 // Each resume re-shows the splash and hides the overlay, so the per-frame cycle starts
    	 // again: the splash is hidden on the first frame whose screen is not the LoadingScreen.
    	 showLoadingView();
    	 hideOverlay();
         AppServices.onResume(this);
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
            if( handleBackKey( keyCode, event ) ) {
            	return true;
            } else {
            	return super.onKeyDown( keyCode, event );
            }
    }
    
    public void showInterstitial() {
        AppServices.showInterstitial(this);
    }

    public void showExitPrompt() {
    	AppServices.showExitPrompt(this);
    }
    	
    public void onStartExtra() {

    }
    
    public void onStopExtra() {

    }
 		
	/**
	 * The static loadingVisible holds the current state and the parameter holds the request. While
	 * the splash is up, only hiding it is handled. After that, each call syncs the overlay with
	 * BaseScreen.overlayWanted.
	 */
	public void setLoadingVisible( boolean loadingVisible ) {
		if ( RapidMotoActivity.loadingVisible ) {
			requestHideLoading( loadingVisible );		
		}
		else {
			syncWithGame();
		}
	}    
	
	private void resetReady() {
		ready = false;
	}
	
	public void initBilling() {
		try{			
			createBilling();
	        
		} catch( Exception ex ) {
				
			Log.e( logTag, "creatBilling error:" + ex.toString() );
				
		}			
	}
	
	private void createBilling() {
		billing = new Billing( this );
	}
	
	public void purchaseProduct(int product) {
		onPurchase( productIds[product] );
	}
  
	
	private void onPurchase( String productId ) {
		billing.purchase( productId );
	}
	
	/**
	 * Music starts only when the caller allows it, focus was gained since the last restart, and
	 * paused is false. Clearing hasWindowFocus stops repeated playMusic calls on later frames.
	 */
	public void resumeAudio( boolean canResume ) {
	    if ( canResume && hasWindowFocus && !paused ) {   	
		    SoundManager.playMusic( BaseScreen.music );
		    hasWindowFocus = false;
	    } 	
	}

	/**
	 * Each buyPack method posts 256 plus its pack number, e.g. buyPack3 posts 259, which purchases
	 * productIds[3].
	 */
	public void buyPack0() {
		handler.sendEmptyMessage( 256 );
	}

	public void buyPack3() {
		handler.sendEmptyMessage( 259 );
	}
	public void buyPack1() {
		handler.sendEmptyMessage( 257 );
	}
	public void buyPack4() {
		handler.sendEmptyMessage( 260 );
	}
	public void buyPack2() {
		handler.sendEmptyMessage( 258 );
	}

	public void buyPack5() {
		handler.sendEmptyMessage( 261 );
	}
 
    @Override
    public void onBillingResult(JSONObject billInfos) {
    	// Every index is checked, so a paid result whose productId matches an entry credits that
    	// entry's coins and flushes prefs. An unpaid result or an unknown id credits nothing, and
    	// the banner is re-shown either way.
    	for( int n = 0; n < productIds.length; n++ ) {
    		if( billInfos.optBoolean( "paid" ) && productIds[n].equals( billInfos.optString( "productId" ) ) ) {
    			SaveData.addCoins( coinAmounts[n] );
    			SaveData.prefs.flush();
    		}
    	}
    	RapidMotoActivity.this.runOnUiThread( new ShowLayoutTask( this ));
    }
}
