// Stand-in for the install4j runtime API, which no registry serves.
// Written from the callers in 002_part; holds only what they use.
package com.install4j.runtime.installer.helper;

import java.io.Serializable;

public abstract class Script implements Serializable {
  protected abstract Object evaluate(Object[] args) throws Exception;
}
