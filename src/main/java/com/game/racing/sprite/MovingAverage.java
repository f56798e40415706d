/*
 * Keeps a running mean of the last N samples in a ring buffer and updates it by difference instead
 * of summing again.
 */
package com.game.racing.sprite;

public class MovingAverage {
    private float seedRate;
    private float[] samples;
    private int index = 0;
    private float average;

    public MovingAverage(int samples, int defaultSample) {
        this.samples = new float[samples];
        this.index = 0;
        this.seedRate = defaultSample;
        // Every slot is seeded with 1/defaultSample, so the mean starts there: 50 gives 0.02.
        this.average = 1.0F / this.seedRate;
        for (int i = 0; i < this.samples.length; ++i) {
            this.samples[i] = this.average;
        }

    }

    private void pushSample(float value) {
        if (value > 0.1F) {
            value = 0.1F;
        }

        // The index moves before the write, so the slot overwritten holds the oldest sample.
        ++this.index;
        if (this.index >= this.samples.length) {
            this.index = 0;
        }

        // With 100 slots, replacing 0.02 by 0.1 raises the mean by 0.0008.
        this.average += (value - this.samples[this.index]) / (float)this.samples.length;
        this.samples[this.index] = value;
    }

    public float filter(float value) {
        if (value > 0.1F) {
            value = 0.1F;
        }

        this.pushSample(value);
        return this.average;
    }
}
