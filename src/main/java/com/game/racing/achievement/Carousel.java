/*
 * Tracks horizontal drags across the three-slot card strip inside bounds and turns them into
 * selection changes. State 3 is idle and waits for a press. State 0 makes offsetX follow the
 * finger. States 1 and 2 ease offsetX back to zero from a positive or a negative value. When a
 * drag is released past the threshold, SelectScreen.selectSlot shifts the selection and offsetX
 * jumps by 400, so the strip eases in from the neighbouring position. setCarouselMoving marks the
 * screen as moving from the press until the easing ends, and SelectScreen uses that flag to slide
 * its role art away.
 */
package com.game.racing.achievement;

import com.badlogic.gdx.math.Rectangle;
import com.game.racing.audio.SoundManager;
import com.game.racing.engine.BaseScreen;
import com.game.racing.sprite.RectHitTest;

public class Carousel {
    private final float initialSpeed;
    private float startX;
    /**
     * Added to every slot's x when SelectScreen draws, so all three cards move together.
     */
    public float offsetX;
    /**
     * 3 idle, 0 dragging, 1 easing down from a positive offset, 2 easing up from a negative
     * offset.
     */
    protected int state;
    private final float snapThreshold;
    private boolean pressed;
    private boolean held;
    private float speed;
    /**
     * Base x shift of the left, centre and right slots, matching SelectScreen.slotIndices[0..2].
     */
    public float[] slotOffsets;
    Rectangle bounds;
    final SelectScreen owner;
    /**
     * Both owner and screen are set to the same SelectScreen; this class calls through screen.
     */
    final SelectScreen screen;

    public Carousel(SelectScreen selectScreen) {
        this.owner = selectScreen;
        this.slotOffsets = new float[]{-380.0f, 0.0f, 380.0f};
        this.screen = selectScreen;
        this.snapThreshold = 20.0f;
        this.startX = 0.0f;
        this.offsetX = 0.0f;
        this.initialSpeed = 10.0f;
        this.speed = this.initialSpeed;
        this.bounds = new Rectangle();
        this.state = 3;
        this.pressed = false;
    }

    public Carousel(SelectScreen selectScreen, Rectangle rectangle) {
        this(selectScreen);
        this.bounds.set(rectangle);
    }

    private boolean hitTest(float x, float y) {
        return RectHitTest.contains(this.bounds, x, y);
    }

    public boolean update(float delta) {
        // held means the shared touch point lies in bounds; pressed additionally needs a touch
        // this frame.
        this.held = this.hitTest(BaseScreen.touchPoint.x, BaseScreen.touchPoint.y);
        boolean result = this.held && (BaseScreen.justTouched || BaseScreen.touching);
        this.pressed = result;
        switch (this.state) {
            case 3: {
                if (!this.pressed) break;
                SoundManager.playSound(SoundManager.clickSound);
                this.state = 0;
                // The drag is measured from this x, so offsetX starts at zero however far into the
                // card the press lands.
                this.startX = BaseScreen.touchPoint.x;
                this.offsetX = 0.0f;
                SelectScreen.setCarouselMoving(this.screen, true);
                break;
            }
            case 0: {
                if (BaseScreen.touching && this.held) {
                    this.offsetX = BaseScreen.touchPoint.x - this.startX;
                    break;
                }
                // The eased return starts at 10 per frame and grows by speed * delta each frame, so it
                // accelerates.
                this.speed = this.initialSpeed;
                // Example: a release at offsetX 50 exceeds 20, so selectSlot(1) runs and offsetX
                // becomes -350; that is negative, so state 2 eases it back up to zero.
                if (this.offsetX > this.snapThreshold) {
                    this.screen.selectSlot(1);
                    this.offsetX -= 400.0f;
                } else if (this.offsetX < -this.snapThreshold) {
                    this.screen.selectSlot(-1);
                    this.offsetX += 400.0f;
                }
                // An offset of exactly zero goes to state 2, which finishes on its next frame
                // because 0 >= 0.
                if (this.offsetX > 0.0f) {
                    this.state = 1;
                    break;
                }
                this.state = 2;
                break;
            }
            case 2: {
                // Arriving at zero snaps exactly, clicks, returns to idle and clears the screen's
                // moving flag.
                if (this.offsetX >= 0.0f) {
                    SoundManager.playSound(SoundManager.clickSound);
                    this.offsetX = 0.0f;
                    this.state = 3;
                    SelectScreen.setCarouselMoving(this.screen, false);
                } else {
                    // Speed is multiplied by (1 + delta) each frame; with delta 0.016, 10 becomes
                    // 10.16, then about 10.32.
                    this.speed += this.speed * delta;
                    this.offsetX += this.speed;
                }
                // While easing upward, update reports true even without a touch.
                result = true;
                break;
            }
            case 1: {
                if (this.offsetX <= 0.0f) {
                    SoundManager.playSound(SoundManager.clickSound);
                    this.offsetX = 0.0f;
                    this.state = 3;
                    SelectScreen.setCarouselMoving(this.screen, false);
                    break;
                }
                this.speed += this.speed * delta;
                this.offsetX -= this.speed;
                break;
            }
        }
        return result;
    }
}
