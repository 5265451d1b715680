/*
 * Evaluates one compiled install4j condition script outside an installer and prints its result.
 * The first argument names the script class; later name=value pairs become variables, and
 * --unattended sets the unattended flag. An InstallerContext whose getBooleanVariable and
 * isUnattended answer from those values, together with an empty InstallAction, is passed to the
 * script's evaluate method, which is reached by reflection.
 */
package example;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the installer's part for one condition script:
 * RunCondition I4jScript_Internal_7 executeLauncherAction=true [--unattended]
 */
public class RunCondition {
  public static Object run(String... args) throws Exception {
    Map<String, String> variables = new HashMap<>();
    boolean unattended = false;
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (args[i].equals("--unattended")) {
        unattended = true;
      } else if (eq > 0) {
        variables.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      } else {
        throw new IllegalArgumentException("expected name=value or --unattended: " + args[i]);
      }
    }
    boolean isUnattended = unattended;
    InstallerContext context = new InstallerContext() {
      public boolean getBooleanVariable(String name) {
        // A missing name gives false, and so does any value other than a case-insensitive "true".
        return Boolean.parseBoolean(variables.get(name));
      }

      public boolean isUnattended() {
        return isUnattended;
      }
    };
    InstallAction action = new InstallAction() {
    };

    Script script = (Script) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    Method evaluate = Script.class.getDeclaredMethod("evaluate", Object[].class);
    evaluate.setAccessible(true);
    return evaluate.invoke(script, (Object) new Object[] {context, action});
  }

  public static void main(String[] args) throws Exception {
    if (args.length == 0) {
      System.err.println("usage: RunCondition I4jScript_Internal_N [name=value ...] [--unattended]");
      System.exit(2);
    }
    System.out.println(run(args));
  }
}
