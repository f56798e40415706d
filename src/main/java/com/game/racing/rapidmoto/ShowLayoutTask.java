/*
 * Runnable posted to the UI thread after a billing result; it re-shows the banner through
 * AppServices inside the activity's layout.
 */
package com.game.racing.rapidmoto;

import com.game.racing.duei.AppServices;

class ShowLayoutTask implements Runnable {
	final RapidMotoActivity activity;

	
   ShowLayoutTask(RapidMotoActivity activity) {
      super();
    this.activity = activity;
   }

   @Override
   public void run() {
	   AppServices.showBanner(activity, activity.layout);
   }


}
