package com.game.racing.engine.core.physics;

/**
 * Draws one scene slot, lit or unlit, in the opaque pass and in the glow pass.
 */
public interface ContactListener {
	public void drawLit();

	public void drawLitGlow();

	public void drawUnlit();

	public void drawUnlitGlow();
}
