// Stand-in for the install4j runtime API, which no registry serves.
// Written from the callers in 002_part; holds only what they use.
package com.install4j.runtime.util;

public class PrimitiveWrapper {
  public static Object wrap(boolean value) {
    return Boolean.valueOf(value);
  }
}
