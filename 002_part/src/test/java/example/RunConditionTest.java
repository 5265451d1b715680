/*
 * Checks, for four internal scripts, the boolean that RunCondition.run returns for a script name
 * plus optional name=value variable assignments and the --unattended flag; each test pairs a true
 * case with a false one.
 */
package example;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RunConditionTest {
  @Test
  public void script5IsTrueUnlessProgramGroupDisabled() throws Exception {
    assertEquals(true, RunCondition.run("I4jScript_Internal_5"));
    // Only the added assignment differs from the call above, so it alone turns the result false.
    assertEquals(false, RunCondition.run("I4jScript_Internal_5", "sys.programGroupDisabled=true"));
  }

  @Test
  public void script6GivesCreateDesktopLinkAction() throws Exception {
    assertEquals(true, RunCondition.run("I4jScript_Internal_6", "createDesktopLinkAction=true"));
    assertEquals(false, RunCondition.run("I4jScript_Internal_6", "createDesktopLinkAction=false"));
  }

  @Test
  public void script7NeedsLauncherActionAndNotUnattended() throws Exception {
    assertEquals(true, RunCondition.run("I4jScript_Internal_7", "executeLauncherAction=true"));
    // Same variable as the true case above; adding --unattended alone makes it false.
    assertEquals(false, RunCondition.run("I4jScript_Internal_7", "executeLauncherAction=true", "--unattended"));
  }

  @Test
  public void script8IsTrueOnlyWhenNotUnattended() throws Exception {
    assertEquals(true, RunCondition.run("I4jScript_Internal_8"));
    assertEquals(false, RunCondition.run("I4jScript_Internal_8", "--unattended"));
  }
}
