/*
 * Adds three flip helpers to SpriteBatch that all go through drawFlipped, which swaps texture
 * coordinates instead of negating width or height, so the quad keeps the same position and size.
 */
package com.game.racing.engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A SpriteBatch that also draws a region mirrored, over the same rectangle draw(region, x, y)
 * covers.
 */
public class FlipBatch extends SpriteBatch {

    /** Mirrored left-right. */
    public void drawFlipX( TextureRegion region, float x, float y ) {
        drawFlipped( region, x, y, true, false );
    }

    /** Upside down. */
    public void drawFlipY( TextureRegion region, float x, float y ) {
        drawFlipped( region, x, y, false, true );
    }

    /** Mirrored both ways. */
    public void drawFlipXY( TextureRegion region, float x, float y ) {
        drawFlipped( region, x, y, true, true );
    }

    private void drawFlipped( TextureRegion region, float x, float y, boolean flipX, boolean flipY ) {
        // Unflipped, the bottom-left corner takes (u, v2) and the top-right (u2, v); flipping
        // swaps the pair on that axis.
        float u = flipX ? region.getU2() : region.getU();
        float u2 = flipX ? region.getU() : region.getU2();
        float v = flipY ? region.getV() : region.getV2();
        float v2 = flipY ? region.getV2() : region.getV();
        // Uses the region's unscaled pixel size and the draw overload that takes explicit texture
        // coordinates, so no rotation or scale is applied.
        draw( region.getTexture(), x, y, region.getRegionWidth(), region.getRegionHeight(), u, v, u2, v2 );
    }
}
