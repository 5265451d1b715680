/*
 * Answers a condition by reading the installer boolean variable createDesktopLinkAction, with
 * evaluate casting the runtime's arguments and wrapping the result.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_6 extends Script {
  private static final long serialVersionUID = 1L;

  @Override
  protected Object evaluate(Object[] args) throws Exception {
    // args[0] must be the InstallerContext and args[1] the InstallAction, or the casts throw
    // ClassCastException.
    return PrimitiveWrapper.wrap(eval((com.install4j.api.context.InstallerContext)args[0], (com.install4j.api.actions.InstallAction)args[1]));
  }

  private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
    return context.getBooleanVariable("createDesktopLinkAction");
  }
}
