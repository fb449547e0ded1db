/*
 * Picks an int from startInclusive up to endExclusive minus one; for example, 5 and 8 give 5, 6 or
 * 7.
 */
package ixtazo.hubedition.util;

import java.util.Random;

public class RandomUtils {
  public static int nextIntInRange(Random random, int startInclusive, int endExclusive){
    return random.nextInt(endExclusive - startInclusive) + startInclusive;
  }
}
