package app.splash;

import activation.ActivationChecker;

import app.ui2.LicenceMenu;

import core.AppInfo;

import javax.swing.JFrame;

/**
 * The program's frame as far as the licence goes: checks it and shows the result.
 */
public class SplashFrame extends JFrame {

    protected LicenceMenu licenceMenu;

    /**
     * Checks the licence again and shows the product status and the Activate item.
     */
    public void refreshLicence() {
        boolean activated = new ActivationChecker().check();
        AppInfo.productStatus = activated ? "Activated" : "Unregistered";
        setTitle("Webbee SEO Spider - " + AppInfo.productStatus);
        if (licenceMenu != null) {
            licenceMenu.setActivateEnabled(!activated);
        }
    }
}
