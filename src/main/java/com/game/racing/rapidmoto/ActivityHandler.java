/*
 * Receives integer codes posted by the activity's request and buyPack methods and performs the
 * matching UI action on the handler's thread. The actions are showing or hiding the overlay and
 * loading view, ads, the exit prompt, the keep-screen-on flag, a coin warning toast, unlock
 * reporting and purchases. Codes without a case are ignored.
 */
package com.game.racing.rapidmoto;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.racing.duei.AppServices;
import com.game.racing.assets.SaveData;

class ActivityHandler extends Handler {
	
	/**
	 * This is the activity the handler acts on, though codes 6, 7, 16 and 17 go through the static
	 * RapidMotoActivity.instance instead.
	 */
	final RapidMotoActivity activity;
	
	ActivityHandler( RapidMotoActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                    
            // Code 0 is sent by syncWithGame. With SaveData.adFree set, the overlay is not shown
            // and overlayVisible stays false.
            case 0:
                if( !SaveData.adFree )
               	 activity.showOverlay();
                break;
            
            case 1:
            	activity.hideOverlay();
                break;
                
            case 2:
				activity.showInterstitial();
            	break;
            	
            case 3:
				activity.hideLoadingView();
            	break;
            	
            case 4:
            	activity.showLoadingView();
            	break;
            	
            case 5:
            	activity.showExitPrompt();
            	break;
            	
            case 6:
            	RapidMotoActivity.instance.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
            	break;
            	
            case 7:
            	RapidMotoActivity.instance.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
            	break;
            	            	
            case 15:
            	Toast toast = Toast.makeText( activity, "You have not enough coins to unlock!", Toast.LENGTH_LONG);
            	ToastStyle.apply( activity, toast);
            	toast.show();
            	break;            	
            	
            case 16:
         	       // The counters are static fields of the activity and are bumped before
         	       // AppServices is told of the unlock.
         	       ++RapidMotoActivity.coinUnlockCount;
         	      AppServices.onCoinUnlock(RapidMotoActivity.instance);
            	break;            	
            	
            case 17:
            	++RapidMotoActivity.otherUnlockCount;
            	AppServices.onOtherUnlock(RapidMotoActivity.instance);
              	break;
            // Codes 256 to 261 become the product index code minus 256, e.g. 259 gives
            // purchaseProduct(3).
            case 256:
            	activity.purchaseProduct(0);
	            	break;
            case 257:
            	activity.purchaseProduct(1);
	            	break;
            case 258:
            	activity.purchaseProduct(2);
	            	break;
            case 259:
            	activity.purchaseProduct(3);
	            	break;
            case 260:
            	activity.purchaseProduct(4);
	            	break;
            case 261:
            	activity.purchaseProduct(5);
	            	break;
            }
        }
	
}
