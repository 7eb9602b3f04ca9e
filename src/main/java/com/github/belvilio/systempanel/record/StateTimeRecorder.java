/*
 * Keeps a time-weighted average of a value that changes at discrete moments.
 */
package com.github.belvilio.systempanel.record;

/**
 * Provides an estimation for a state over time.
 */
public class StateTimeRecorder {
   private float stateSum = 0;
   private long totalTime = 0;
   private float state;
   private long startTime = System.currentTimeMillis();


   public float getAverage() {
      return totalTime == 0 ? state : stateSum / totalTime;
   }


   public void record( float newState ) {
      long t = System.currentTimeMillis();
      long diff = t - startTime;

      // Each state is weighted by how long it held. For example, a state of 0 held for 2000 ms and
      // then 1 held for 1000 ms gives an average of 1000/3000.
      stateSum += diff * state;
      totalTime += diff;

      state = newState;
      startTime = t;
   }


   public void reset() {
      startTime = System.currentTimeMillis();
      stateSum = 0;
      totalTime = 0;
   }
}
