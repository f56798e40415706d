/*
 * A lane-based moving body drawn with TrafficSpawner's car meshes and textures, which may carry a
 * side food item the player car can grab. spawn reinitialises a pooled instance, picks a random
 * frame, wait time and speed, and decides whether it carries food. update then runs the state
 * machine each frame and keeps foodPosition in step. Lanes are 2 units apart in x, so column times
 * 2 is a lane centre, and each lane change ends snapped to that centre. draw maps the body's 2D y
 * onto the GL z axis.
 */
package com.game.racing.collectible;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.game.racing.engine.core.physics.GlRenderer;
import com.game.racing.engine.core.physics.RigidBody;
import com.game.racing.audio.SoundManager;
import com.game.racing.assets.LevelConfig;
import com.game.racing.achievement.GameScreen;

/**
 * States: 0 advances, 1 waits and blinks, 2 slides sideways to the next column and then returns to
 * 0. The optional side item at foodPosition is collected separately.
 */
public class Coin extends RigidBody {

	/**
	 * Derived from x as round(x / 2), so x 3.9 gives column 2; each slide in state 2 moves it by
	 * one.
	 */
	public int column = 0; // Lane
	private int state = 0;
	private int frame = 0;

	/**
	 * Pause in state 1 before sliding; spawn sets it within [0, 0.2).
	 */
	private float waitTime = .2f;
	private float timer = 0;
	/**
	 * Countdown to the next toggle of blinkOn, reset to 0.05 whenever it drops below zero.
	 */
	private float blinkTimer = .05f;
	/**
	 * Sideways speed used in state 2; spawn sets it within [1, 2).
	 */
	private float speed = 1.f;
	private boolean blinkOn = true;
	public boolean overtaken;
	public boolean movingLeft = true;
	public boolean changesLane = false;
	public boolean pending = false;
	public boolean hasFood;
	public boolean foodOnLeft;
	
	/**
	 * spriteIndex picks the food texture; spriteSide is 0 for the left and 1 for the right and
	 * selects the food mesh pair.
	 */
	private int spriteIndex = 0;
	private int spriteSide = 0;
	
	public int type = 0;

	/**
	 * Gap in x between the coin's side and the food; its y part is subtracted from the coin's y.
	 */
	public static final Vector2 foodOffset = new Vector2(.226f, 0);
	public Coin nextCoin = null;
	public Coin prevCoin = null;
	private Vector2 foodPosition = new Vector2(foodOffset);

	private final int maxY = 25; 
	
	public Coin() {
		super();
	}

	/**
	 * Starts idle with the first car body shape; spawn later replaces the shape according to type.
	 */
	public Coin(Vector2 position, Vector2 velocity) {
		super(position, velocity, TrafficSpawner.carBodies[0],
				RigidBody.STATE_IDLE);
	}

	/**
	 * foodPosition follows the coin only while there is a side item. It sits beyond the half
	 * width on the +x side unless foodOnLeft.
	 */
	private void updateTarget() {
		if (hasFood)
			if (!foodOnLeft)
				foodPosition.set(position.x + foodOffset.x + shape.halfWidth,
						position.y - foodOffset.y);
			else
				foodPosition.set(position.x - foodOffset.x - shape.halfWidth,
						position.y - foodOffset.y);
	}

	private void chooseSide() {
		// Food appears only when the selected level index is 2 and the type is 1 or 2, with even
		// odds for either side.
		if (LevelConfig.selectedIndex == 2 && (this.type == 1 || this.type ==2)) {
			hasFood = true;
			foodOnLeft = !(Math.random() <= .5);
			if (!foodOnLeft) {
				spriteSide = 1;
			} else {
				spriteSide = 0;
			}
			updateTarget();
			
			// Uniform index into foodTextures, from 0 to length minus one.
			spriteIndex = (int)(TrafficSpawner.foodTextures.length*Math.random());
		} else {
			hasFood = false;
		}
	}

	public void render(GL10 gl) {
		switch (state) {
			case 0:
				draw(gl, TrafficSpawner.carMeshes[type][0],
						TrafficSpawner.textureGrid[TrafficSpawner.laneCodes[type]][frame]);
				break;
			case 1:
				draw(gl, TrafficSpawner.carMeshes[type][0],
						TrafficSpawner.textureGrid[TrafficSpawner.laneCodes[type]][frame]);
				break;
			case 2:
				draw(gl, TrafficSpawner.carMeshes[type][0],
						TrafficSpawner.textureGrid[TrafficSpawner.laneCodes[type]][frame]);
				break;
		}
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, 0.f, position.y);
		gl.glRotatef(rotation.y, 0.f, 1, 0.f);

		if (hasFood) {
			// foodMeshes[spriteSide] is the item and foodMeshes[spriteSide + 2] its light overlay,
			// so the array holds a left and right entry for each.
			GlRenderer.drawMeshTextured(
					TrafficSpawner.foodMeshes[spriteSide + 0],
					TrafficSpawner.foodTextures[spriteIndex]);
			GlRenderer.drawMeshTextured(
					TrafficSpawner.foodMeshes[spriteSide + 2],
					TrafficSpawner.lightFoodTexture);
		}
		GlRenderer.drawMeshTextured(TrafficSpawner.carMeshes[type][3],
				TrafficSpawner.shadowTexture);

		// The signal light shows only in states 1 and 2 while blinkOn is set, using mesh 2 when
		// heading toward +x and mesh 1 when heading toward -x.
		switch (state) {
			case 1:
				if (blinkOn) {
					if (!movingLeft)
						GlRenderer.drawMeshTextured(
								TrafficSpawner.carMeshes[type][2],
								TrafficSpawner.lightCarTexture);
					else
						GlRenderer.drawMeshTextured(
								TrafficSpawner.carMeshes[type][1],
								TrafficSpawner.lightCarTexture);
				}
				break;
			case 2:
				if (blinkOn) {
					if (!movingLeft)
						GlRenderer.drawMeshTextured(
								TrafficSpawner.carMeshes[type][2],
								TrafficSpawner.lightCarTexture);
					else
						GlRenderer.drawMeshTextured(
								TrafficSpawner.carMeshes[type][1],
								TrafficSpawner.lightCarTexture);
				}
				break;

		}
		gl.glPopMatrix();
	}

	public void spawn(Vector2 position, Vector2 velocity, int type,
			boolean changesLane, boolean movingLeft) {
		init(position, velocity, TrafficSpawner.carBodies[type]);
		this.changesLane = changesLane;
		this.movingLeft = movingLeft;
		state = 0;
		// Computed after init so it reflects the new spawn point.
		column = Math.round(this.position.x / 2.f);
		overtaken = false;
		this.type = type;
		// Random frame within the texture row chosen by this type's lane code.
		frame = (int)(Math.random()*TrafficSpawner.textureGrid[TrafficSpawner.laneCodes[type]].length);
		waitTime = .2f * (float)Math.random();
		speed = 1+ (float)Math.random();
		chooseSide();

	}

	public void collectFood(PlayerCar body) {

		// Overlap test between a 0.6 by 0.6 box around foodPosition and the car's box built from
		// its half extents.
		if (hasFood && (foodPosition.x - .3f < body.position.x + body.shape.halfWidth) && 
			    (foodPosition.x + .3f > body.position.x - body.shape.halfWidth) && 
			    (foodPosition.y - .3f < body.position.y + body.shape.halfHeight) && 
			    (foodPosition.y + .3f > body.position.y - body.shape.halfHeight)) {
				hasFood = false;
				body.foodPickups++;

				GameScreen.score += 25.f;

				// Column 0 gives 2 on the left or 3 on the right; column -1 gives 0 or 1.
				int sideIndex = column * 2 + 2;

				// Left side uses the even index, right side the following odd one
				SignPool.spawn(foodOnLeft ? sideIndex : sideIndex + 1, type, true);
				SoundManager.playSound(SoundManager.foodSound);
		}

	}

	public void flip() {

		// Only while sliding: reverses direction and targets the lane it came from; for example, a
		// slide from column 1 toward 2 turns back to column 1 with velocity.x = -speed.
		if (state == 2) {
			movingLeft = !movingLeft;
			if (!movingLeft) {

				this.velocity.x = speed;
				this.column++;
			} else {
				this.velocity.x = -speed;
				this.column--;
			}
		}
	}

	public void update(float dt) {
		switch (state) {
			case 0:
				advance(dt);
				// Start waiting once the coin is far enough ahead
				if (position.y > LevelConfig.nearRightX && changesLane) {
					// Only coins spawned with changesLane ever leave state 0, and they do so 20
					// units past nearRightX.
					if (position.y > LevelConfig.nearRightX + 20.f) {
						state = 1;
						timer = 0;
					}
				}
				break;
			case 1:

				timer += dt;
				advance(dt);
				if (timer > waitTime) {

					state = 2;
					timer = 0;
					// With movingLeft false the coin moves toward +x and the column goes up. With
					// it true, the coin moves toward -x and the column goes down.
					if (!movingLeft) {
						this.velocity.x = speed;
						this.column++;
					} else {
						this.velocity.x = -speed;
						this.column--;
					}

				}

				// Blinking keeps running while waiting; any overshoot below zero is dropped when
				// the timer is reset.
				blinkTimer -= dt;
				if (blinkTimer >= 0)
					break;
				
				blinkTimer = .05f;
				blinkOn = !blinkOn;
				break;
			case 2:

				advance(dt);
				// Stop once the target column has been reached
				if (movingLeft && !(this.position.x>=column *2.f) || !movingLeft
						&& !(this.position.x<=column *2.f)) {
					// The coin snaps to the exact column x. Clearing changesLane stops further lane
					// changes until the next spawn.
					this.setRotation(0.f, 0.f, 0.f);
					this.state = 0;
					this.velocity.x =0.f;
					changesLane = false;
					// For example, a slide toward +x into column 2 stops on the first frame x
					// passes 4 and is set back to exactly 4.
					this.setPosition(column * 2.f, this.position.y);
				} else {
					// While sliding, yaw is set from the sideways velocity, so its sign follows
					// the direction and its size grows with speed and frame time.
					this.setRotation(0, -this.velocity.x * dt, 0);
				}

				blinkTimer -= dt;
				if (blinkTimer >= 0)
					break;
				blinkTimer = .05f;
				blinkOn = !blinkOn;
				break;
		}
		// Runs after every state so the food stays beside the coin as it moves.
		updateTarget();

	}

}
