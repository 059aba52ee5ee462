package unnamed;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller with two modes: a timed scroll eased by an interpolator, or a fling whose distance and
 * duration come from the start velocity. Callers call computeScrollOffset() each frame and then
 * read currX and currY.
 */
public class FlingScroller {

	private int mode;

	private int startX;

	private int startY;

	private int finalX;

	private int finalY;

	private int minX;

	private int maxX;

	private int minY;

	private int maxY;

	private int currX;

	private int currY;

	private long startTime;

	private int duration;

	private float durationReciprocal;

	private float deltaX;

	private float deltaY;

	private boolean finished;

	private Interpolator interpolator;

	private float velocity;

	private final float physicalCoeff;

	private boolean flywheel;

	/**
	 * log(0.75) / log(0.9) is about 2.73; fling duration and distance are powers derived from it.
	 */
	private static float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));

	// scales the fling velocity and the resulting fling distance
	private static float DECELERATION_SCALE = 800.0f;

	private static final int MODE_INTERPOLATOR = 0;

	private static final int MODE_FLING = 1;

	private float friction;

	private static final int DEFAULT_DURATION = 250;

	private static final int NUM_SPLINE_POSITIONS = 100;

	/**
	 * 101 entries, so index + 1 stays in range when the fling lookup reaches index 99.
	 */
	private static final float[] SPLINE_POSITION = new float[NUM_SPLINE_POSITIONS
			+ 1];

	private static float START_TENSION = 0.4f;

	/**
	 * The two tensions always sum to 1.
	 */
	private static float END_TENSION = 1.0f - START_TENSION;

	private static float SPLINE_SCALE;

	private static float SPLINE_NORMALIZER;

	static {
		// xMin is not reset per sample: positions grow monotonically
		float xMin = 0.0f;
		for (int i = 0; i <= NUM_SPLINE_POSITIONS; i++) {
			float alpha = i / (float) NUM_SPLINE_POSITIONS;
			float xMax = 1.0f;
			float x, tx, coef;
			// For each time step alpha, bisects x until the curve's time value tx is within 1e-5
			// of alpha.
			while (true) {
				x = xMin + (xMax - xMin) / 2.0f;
				coef = 3.0f * x * (1.0f - x);
				tx = coef * ((1.0f - x) * START_TENSION + x * END_TENSION) + x
						* x * x;

				if (Math.abs(tx - alpha) < 1e-5)
					break;
				if (tx > alpha)
					xMax = x;
				else
					xMin = x;
			}
			// Position at that x uses both tensions as 1: 3x(1 - x) + x³.
			SPLINE_POSITION[i] = x * x * x + coef;
		}
		// Last entry pinned to 1 so a fling ends at its full distance.
		SPLINE_POSITION[NUM_SPLINE_POSITIONS] = 1.0f;

		SPLINE_SCALE = 8.0f;
		// Must be 1 while viscousFluid(1) is evaluated, since viscousFluid multiplies by it; the
		// result then makes viscousFluid(1) return 1.
		SPLINE_NORMALIZER = 1.0f;
		SPLINE_NORMALIZER = 1.0f / viscousFluid(1.0f);
	}

	public FlingScroller(Context context) {
		this(context, null);
	}

	public FlingScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	public FlingScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		finished = true;
		this.interpolator = interpolator;
		// Example: density 2 and friction 0.015 give deceleration 386.0878 × 320 × 0.015 ≈ 1853.
		physicalCoeff = 160.0f * context.getResources().getDisplayMetrics().density;
		friction = computeDeceleration(ViewConfiguration.getScrollFriction());
		this.flywheel = flywheel;
	}

	/**
	 * Set the friction coefficient affecting the fling deceleration.
	 * 
	 * @param friction
	 *            A scalar dimension-less value representing the coefficient of
	 *            friction.
	 */
	public final void setFriction(float friction) {
		this.friction = computeDeceleration(friction);
	}

	private float computeDeceleration(float friction) {
		return 386.0878f * physicalCoeff * friction;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final int getDuration() {
		return duration;
	}

	public final int getCurrX() {
		return currX;
	}

	public final int getCurrY() {
		return currY;
	}

	public float getCurrVelocity() {
		// Example: velocity 2000, friction 1853, 500 ms passed gives 2000 - 463 = 1537. velocity
		// is set only by fling.
		return velocity - friction * timePassed() / 2000.0f;
	}

	public final int getStartX() {
		return startX;
	}

	public final int getStartY() {
		return startY;
	}

	public final int getFinalX() {
		return finalX;
	}

	public final int getFinalY() {
		return finalY;
	}

	public boolean computeScrollOffset() {
		if (finished) {
			return false;
		}

		// Returns true on the frame that sets finished, so the final position is still delivered
		// once.
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

		if (timePassed < duration) {
			switch (mode) {
				case MODE_INTERPOLATOR :
					// Progress from 0 to 1; with no interpolator, viscousFluid eases it.
					float x = timePassed
							* durationReciprocal;
					
					float sc;
					
					if (interpolator == null)
						sc = viscousFluid(x);
					else
						sc = interpolator
								.getInterpolation(x);

					currX = startX + Math.round(sc * deltaX);
					currY = startY + Math.round(sc * deltaY);
					break;

				case MODE_FLING :
					final float t = timePassed
							/ (float) duration;
					// timePassed < duration here keeps index at 99 or below. Example: t = 0.255
					// gives index 25 and a value halfway between entries 25 and 26.
					final int index = (int) (NUM_SPLINE_POSITIONS * t);
					final float t_inf = (float) index
							/ NUM_SPLINE_POSITIONS;
					final float t_sup = (float) (index + 1)
							/ NUM_SPLINE_POSITIONS;
					final float d_inf = SPLINE_POSITION[index];
					final float d_sup = SPLINE_POSITION[index + 1];
					float distanceCoef = (t - t_inf) / (t_sup - t_inf)
							* (d_sup - d_inf) + d_inf;

					currX = startX
							+ Math.round(distanceCoef * (finalX - startX));
					// Clamped to the fling bounds; the fling ends early once both axes reach their
					// final values.
					currX = Math.min(currX, maxX);
					currX = Math.max(currX, minX);

					currY = startY
							+ Math.round(distanceCoef * (finalY - startY));
					currY = Math.min(currY, maxY);
					currY = Math.max(currY, minY);

					if (currX == finalX && currY == finalY) {
						finished = true;
					}

					break;
			}

		} else {
			// Time is up: jump to the final position.
			currX = finalX;
			currY = finalY;
			finished = true;
		}

		return true;
	}

	/**
	 * Start scrolling by providing a starting point and the distance to
	 * travel, using the default duration.
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param deltaX
	 *            X's offset distance.
	 * @param deltaY
	 *            Y's offset distance
	 */
	public void startScroll(int startX, int startY, int deltaX, int deltaY) {
		startScroll(startX, startY, deltaX, deltaY, DEFAULT_DURATION);
	}

	/**
	 * Start scrolling by providing a starting point, the distance to travel
	 * and the duration of the scroll.
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param deltaX
	 *            X's offset distance.
	 * @param deltaY
	 *            Y's offset distance
	 * @param duration
	 *            Duration of the scroll in milliseconds.
	 */
	public void startScroll(int startX, int startY, int deltaX, int deltaY,
			int duration) {
		mode = MODE_INTERPOLATOR;
		finished = false;
		this.duration = duration;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		finalX = startX + deltaX;
		finalY = startY + deltaY;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		// A duration of 0 makes this infinite, but computeScrollOffset then jumps straight to the
		// final position.
		durationReciprocal = 1.0f / this.duration;
	}

	/**
	 * Start scrolling based on a fling gesture. The distance travelled will
	 * depend on the initial velocity of the fling.
	 * 
	 * @param startX
	 *            Starting point of the scroll (X)
	 * @param startY
	 *            Starting point of the scroll (Y)
	 * @param velocityX
	 *            Initial velocity of the fling (X) measured in pixels per
	 *            second.
	 * @param velocityY
	 *            Initial velocity of the fling (Y) measured in pixels per
	 *            second
	 * @param minX
	 *            Minimum X value. The scroller will not scroll past this point.
	 * @param maxX
	 *            Maximum X value. The scroller will not scroll past this point.
	 * @param minY
	 *            Minimum Y value. The scroller will not scroll past this point.
	 * @param maxY
	 *            Maximum Y value. The scroller will not scroll past this point.
	 */
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		// Continue a scroll or fling in progress
		if (flywheel && !finished) {
			// With flywheel on, a running scroll's current speed, split along its direction, is
			// added to the new velocity only if both axes keep their signs.
			float oldVel = getCurrVelocity();

			float dx = (finalX - this.startX);
			float dy = (finalY - this.startY);
			float hyp = (float) Math.sqrt(dx * dx + dy * dy);

			float ndx = dx / hyp;
			float ndy = dy / hyp;

			float oldVelocityX = ndx * oldVel;
			float oldVelocityY = ndy * oldVel;
			if (Math.signum(velocityX) == Math.signum(oldVelocityX)
					&& Math.signum(velocityY) == Math.signum(oldVelocityY)) {
				velocityX += oldVelocityX;
				velocityY += oldVelocityY;
			}
		}

		mode = MODE_FLING;
		finished = false;

		float velocity = (float) Math.sqrt(velocityX * velocityX + velocityY
				* velocityY);

		this.velocity = velocity;
		// Example: velocity 2000 gives log(1) = 0, duration 1000 ms, distance 800; velocity 4000
		// gives about 1492 ms and 2388. Velocity 0 gives 0 ms and 0 distance.
		double splineDeceleration = Math.log(START_TENSION * velocity
				/ DECELERATION_SCALE);
		duration = (int) (1000.0 * Math
				.exp(splineDeceleration / (DECELERATION_RATE - 1.0)));
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;

		// Avoids 0 / 0 when velocity is 0; the coefficient then has no effect because
		// totalDistance is 0.
		float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
		float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

		int totalDistance = (int) (DECELERATION_SCALE * Math
				.exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * splineDeceleration));
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;

		// Clamped so the fling never targets a point outside the given bounds.
		finalX = startX + Math.round(coeffX * totalDistance);
		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);

		finalY = startY + Math.round(coeffY * totalDistance);
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}

	/**
	 * Scales x by 8, ramps exponentially below 1, then approaches 1. x = 0 gives 0 and x = 1 gives
	 * 1 after normalizing.
	 */
	static float viscousFluid(float x) {
		x *= SPLINE_SCALE;
		float interpolated;
		if (x < 1.0f) {
			interpolated = x - (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787944117f; // 1/e == exp(-1)
			x = 1.0f - (float) Math.exp(1.0f - x);
			interpolated = start + x * (1.0f - start);
		}

		return interpolated * SPLINE_NORMALIZER;
	}

	/**
	 * Stop the scroller with an abort; INSTANTLY set current X and Y to the
	 * final X and Y position.
	 */
	public void abortAnimation() {
		currX = finalX;
		currY = finalY;
		finished = true;
	}

	/**
	 * Extend the scroll animation. This allows a running animation to scroll
	 * further and longer, when used with {@link #setFinalX(int)} or
	 * {@link #setFinalY(int)}.
	 * 
	 * @param extend
	 *            Additional time to scroll in milliseconds.
	 * @see #setFinalX(int)
	 * @see #setFinalY(int)
	 */
	public void extendDuration(int extend) {
		// Duration counts from the original start, so the extension is measured from now. Example:
		// 300 ms passed, extend 200 gives duration 500.
		int passed = timePassed();
		duration = passed + extend;
		durationReciprocal = 1.0f / duration;
		finished = false;
	}

	/**
	 * Returns the time elapsed since the beginning of the scrolling.
	 * 
	 * @return The elapsed time in milliseconds.
	 */
	public int timePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
	}

	public void setFinalX(int newX) {
		finalX = newX;
		// Keeps deltaX in step so interpolator mode ends at the new point.
		deltaX = finalX - startX;
		finished = false;
	}

	public void setFinalY(int newY) {
		finalY = newY;
		deltaY = finalY - startY;
		finished = false;
	}

	/**
	 * Returns whether the scroller is still moving in the direction of the
	 * given velocities.
	 * 
	 * @return True if not finished and both signs match the current scroll
	 *         direction, false otherwise.
	 */
	public boolean isScrollingInDirection(float xvel, float yvel) {
		// signum(0) is 0, so a zero velocity matches only an axis that is not moving.
		return !finished && Math.signum(xvel) == Math.signum(finalX - startX)
				&& Math.signum(yvel) == Math.signum(finalY - startY);
	}
}
