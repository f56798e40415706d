/*
 * Action for the maxed bonus tier; running it changes no state.
 */
package com.game.racing.achievement;

class NoOpAction implements ItemAction {
	@Override
	public void run() {
		// 什么都不做
	}
}
