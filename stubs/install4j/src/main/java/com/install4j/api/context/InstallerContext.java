// Stand-in for the install4j runtime API, which no registry serves.
// Written from the callers in 002_part; holds only what they use.
package com.install4j.api.context;

public interface InstallerContext {
  boolean getBooleanVariable(String name);

  boolean isUnattended();
}
