/*
 * Finds which traffic entry, if any, the player hits this frame, and scores overtakes along the
 * way. findHit walks TrafficSpawner's list backward through prevCoin from activeHead.prevCoin, and
 * stops at the first entry whose prevCoin is null without checking it. It returns the first entry
 * whose separating-axis test hits, so entries further along are skipped that frame; with no hit it
 * returns null.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.math.Vector2;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.core.physics.CollisionResult;
import com.game.racing.engine.core.physics.SeparatingAxis;
import com.game.racing.achievement.GameScreen;
import com.game.racing.config.ScreenTransition;

public class HitScanner {
    static CollisionResult hitResult;
    static Coin foundHit = null;
    static Coin cursor;
    static Vector2 tmpOffset = new Vector2();

    public static Coin findHit(PlayerCar player, float delta) {
        foundHit = null;
        cursor = TrafficSpawner.activeHead.prevCoin;

        while(cursor.prevCoin != null) {
            // Only entries not far behind the player are checked
            if (cursor.position.y > player.position.y - 45.0F) {
                cursor.collectFood(player);
                // An entry scores only once, when it is ahead of the player in y, because the
                // overtaken flag blocks repeat overtakes, signs and sounds.
                if (!cursor.overtaken && player.position.y < cursor.position.y) {
                    cursor.overtaken = true;
                    ++player.overtakes;
                    GameScreen.score += TrafficSpawner.overtakeScores[cursor.type];
                    // column + 1 is used as the sign column, so it must index SignPool.columnX (0
                    // to 2), and type picks the sign frame.
                    SignPool.spawn(cursor.column + 1, cursor.type, false);
                    SoundManager.playSound(SoundManager.goUpSound);
                }

                // No hits are tested during a screen transition, though overtakes still count.
                if (!ScreenTransition.transitioning) {
                    // The entry's motion relative to the player over this frame.
                    tmpOffset.set(cursor.velocity.x - player.velocity.x, cursor.velocity.y - player.velocity.y);
                    tmpOffset.mul(delta);
                    hitResult = SeparatingAxis.separatingAxisTest(cursor, player, tmpOffset);
                    if (hitResult.intersecting || hitResult.overlapping) {
                        return cursor;
                    }
                }
            }

            cursor = cursor.prevCoin;
        }

        return foundHit;
    }
}
