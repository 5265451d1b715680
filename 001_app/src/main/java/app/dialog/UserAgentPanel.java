/*
 * Lets the user pick a predefined user agent from a combo box and shows the agent string that
 * choice maps to in an editable text field. Each choice is backed by one of fourteen useragents
 * objects, created in createObjects, which supply the display label, the agent string and the bot
 * string. Every selection writes the agent to ThrottleSettings.userAgent and the bot string to
 * AppInfo.botString. That includes the automatic selection of the first item while the box is
 * filled, so these globals change as soon as the panel is built. getCustomString returns the
 * field's current text.
 */
package app.dialog;

import core.AppInfo;

import useragents.AndroidPhone;
import useragents.AndroidTablet;
import useragents.Bing;
import useragents.Chrome;
import useragents.DefaultUserAgent;
import useragents.FireFox;
import useragents.Google;
import useragents.GoogleFeaturePhone;
import useragents.GoogleSmartPhone;
import useragents.IPad;
import useragents.IPhone;
import useragents.Safari;
import useragents.Yahoo;
import useragents.Yandex;

import util.ThrottleSettings;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class UserAgentPanel extends JPanel implements ActionListener {

    private JComboBox userAgents;
    private final JTextField customString;
    private Google google;
    private Bing bing;
    private FireFox fireFox;
    private Chrome chrome;
    private AndroidPhone androidPhone;
    private AndroidTablet androidTablet;
    private DefaultUserAgent defaultUA;
    private GoogleFeaturePhone gFeaturePhone;
    private GoogleSmartPhone gSmartPhone;
    private IPad ipad;
    private IPhone iphone;
    private Yahoo yahoo;
    private Yandex yandex;
    private Safari safari;

    public UserAgentPanel() {
        this.setLayout(new GridLayout(4, 1, 0, 5));
        // The text field must exist before getUserAgents runs, because adding the first combo item
        // fires actionPerformed, which writes into this field.
        customString = new JTextField();

        this.add(new JLabel("Set User Agent"));
        this.add(getUserAgents());
        this.add(new JLabel("HTTP Request User Agent"));
        this.add(customString);

        this.setPreferredSize(new Dimension(500, 110));
    }

    public final JComboBox getUserAgents() {
        // The label objects must exist before items are added and before the listener can fire.
        // Calling this method again recreates all of them and a new combo box, and that new box is
        // not added to the panel here.
        createObjects();

        userAgents = new JComboBox();
        // The listener is registered before any items, so the default item selected by the first
        // addItem sets the globals at once.
        userAgents.addActionListener(this);
        userAgents.addItem(defaultUA.getDefaultLabel());
        userAgents.addItem(bing.getBingLabel());
        userAgents.addItem(chrome.getChromeLabel());
        userAgents.addItem(fireFox.getFireFoxLabel());
        userAgents.addItem(safari.getSafariLabel());
        userAgents.addItem(gFeaturePhone.getGoogleFeaturePhoneLabel());
        userAgents.addItem(gSmartPhone.getGoogleSmartPhoneLabel());
        userAgents.addItem(google.getGoogleLabel());
        userAgents.addItem(yahoo.getYahooLabel());
        userAgents.addItem(yandex.getYandexLabel());
        userAgents.addItem(ipad.getIPadLabel());
        userAgents.addItem(iphone.getIPhoneLabel());
        userAgents.addItem(androidPhone.getAndroidPhoneLabel());
        userAgents.addItem(androidTablet.getAndroidTabletLabel());

        return userAgents;
    }

    /**
     * This equals the selected agent string unless the user has typed over it since.
     */
    public String getCustomString() {
        return customString.getText();
    }

    public void createObjects() {
        androidPhone = new AndroidPhone();
        androidTablet = new AndroidTablet();
        bing = new Bing();
        chrome = new Chrome();
        defaultUA = new DefaultUserAgent();
        fireFox = new FireFox();
        gFeaturePhone = new GoogleFeaturePhone();
        gSmartPhone = new GoogleSmartPhone();
        google = new Google();
        ipad = new IPad();
        iphone = new IPhone();
        yahoo = new Yahoo();
        yandex = new Yandex();
        safari = new Safari();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        JComboBox cb = (JComboBox) ae.getSource();
        // Matching is case-insensitive and follows the order of this chain, not the combo order,
        // so the first matching label wins.
        String label = (String) cb.getSelectedItem();

        String ua = null;
        String bot = null;
        if (label.equalsIgnoreCase(defaultUA.getDefaultLabel())) {
            ua = defaultUA.getDefaultUserAgent();
            customString.setText(ua);
            bot = defaultUA.getBotString();
        } else if (label.equalsIgnoreCase(bing.getBingLabel())) {
            ua = bing.getBingAgent();
            customString.setText(ua);
            bot = bing.getBotString();
        } else if (label.equalsIgnoreCase(chrome.getChromeLabel())) {
            ua = chrome.getChromeAgent();
            customString.setText(ua);
            bot = chrome.getBotString();
        } else if (label.equalsIgnoreCase(fireFox.getFireFoxLabel())) {
            ua = fireFox.getFireFoxAgent();
            customString.setText(ua);
            bot = fireFox.getBotString();
        } else if (label.equalsIgnoreCase(gFeaturePhone.getGoogleFeaturePhoneLabel())) {
            ua = gFeaturePhone.getGoogleFeaturePhoneAgent();
            customString.setText(ua);
            bot = gFeaturePhone.getBotString();
        } else if (label.equalsIgnoreCase(gSmartPhone.getGoogleSmartPhoneLabel())) {
            ua = gSmartPhone.getGoogleSmartPhoneAgent();
            customString.setText(ua);
            bot = gSmartPhone.getBotString();
        } else if (label.equalsIgnoreCase(google.getGoogleLabel())) {
            ua = google.getGoogleAgent();
            customString.setText(ua);
            bot = google.getBotString();
        } else if (label.equalsIgnoreCase(yandex.getYandexLabel())) {
            ua = yandex.getYandexAgent();
            customString.setText(ua);
            bot = yandex.getBotString();
        } else if (label.equalsIgnoreCase(yahoo.getYahooLabel())) {
            ua = yahoo.getYahooAgent();
            customString.setText(ua);
            bot = yahoo.getBotString();
        } else if (label.equalsIgnoreCase(iphone.getIPhoneLabel())) {
            ua = iphone.getIPhoneAgent();
            customString.setText(ua);
            bot = iphone.getBotString();
        } else if (label.equalsIgnoreCase(ipad.getIPadLabel())) {
            ua = ipad.getIPadAgent();
            customString.setText(ua);
            bot = ipad.getBotString();
        } else if (label.equalsIgnoreCase(safari.getSafariLabel())) {
            ua = safari.getSafariAgent();
            customString.setText(ua);
            bot = safari.getBotString();
        } else if (label.equalsIgnoreCase(androidPhone.getAndroidPhoneLabel())) {
            ua = androidPhone.getAndroidPhoneUserAgent();
            customString.setText(ua);
            bot = androidPhone.getBotString();
        } else if (label.equalsIgnoreCase(androidTablet.getAndroidTabletLabel())) {
            ua = androidTablet.getAndroidTabletUserAgent();
            customString.setText(ua);
            bot = androidTablet.getBotString();

        }

        // If no label matched, both values stay null and fall back to "Default" for the user agent
        // and "*" for the bot string.
        if (ua != null) {
            ThrottleSettings.userAgent = ua;
        } else {
            ThrottleSettings.userAgent = "Default";
        }

        if (bot != null) {
            AppInfo.botString = bot;
        } else {
            AppInfo.botString = "*";
        }
    }

}
