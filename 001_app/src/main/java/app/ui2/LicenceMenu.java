/*
 * Builds a "Licence" menu whose items open web pages in a browser, collect and store a licensee
 * name and key and then run an activation check, and toggle a flag that is saved to disk. Every
 * label is an encoded constant passed through FireFox.decode and then AppState.translate. Clicking
 * the activate item creates a fresh LicenceDialog, then showActivation displays it. The check box
 * writes its state to AppFlags.ceEnabled and to the file ce.cet.
 */
package app.ui2;

import activation.ActivationChecker;

import app.splash.SplashFrame;

import codec.FireFox;

import core.AppFlags;
import core.AppState;

import crawler.Crawler;

import files.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import labels.ConfigKeys;

import panels.LicenceDialog;

import settings.MenuStrings;

import app.menu.TablePopupMenu;

import web.Browser;

public class LicenceMenu extends JMenu{

	private JMenuItem activateItem, buyItem, registerItem;
	private JCheckBoxMenuItem ceItem;
	private LicenceDialog licenceDialog = null;
	private final SplashFrame owner;
	/**
	 * Index 0 is OK and index 1 is Cancel, so showActivation treats a return value of 0 as OK.
	 */
	private final String[] dialogOptions = {AppState.translate(FireFox.decode(ConfigKeys.okLabel)), AppState.translate(FireFox.decode(ConfigKeys.cancelLabel))};

	/**
	 * Items are added in order: buy, register, activate, then the check box. Separators go between
	 * the groups.
	 */
	public LicenceMenu(SplashFrame owner){
		this.owner = owner;
		setText("Licence");
		add(createBuyItem());
		add(createRegisterItem());
		addSeparator();
		add(createActivateItem());
		addSeparator();
		add(createCeItem());
	}

	private JMenuItem createActivateItem(){
		activateItem = new JMenuItem(AppState.translate(FireFox.decode(Crawler.activateLabel)));
		activateItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new dialog is made on each click so its fields start empty. showActivation
				// reads this field, so calling it before any click would pass a null dialog.
				licenceDialog = new LicenceDialog();
				showActivation();
			}
		});
		return activateItem;
	}

	private JMenuItem createRegisterItem(){
		registerItem = new JMenuItem(AppState.translate(FireFox.decode(TablePopupMenu.encodedValueList1)));
		registerItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Browser().openUrl("https://www.vendor.example/adminpanel/users/reg.jsp");
			}
		});
		return registerItem;
	}

	private JCheckBoxMenuItem createCeItem(){
		ceItem = new JCheckBoxMenuItem(AppState.translate(FireFox.decode(MenuStrings.ceLabel)));
		// Starts selected whatever was stored earlier; callers use setCe to match the saved value.
		ceItem.setSelected(true);
		ceItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ee) {
				// The flag is updated before the file write, so the in-memory state changes even
				// if the write fails.
				AppFlags.ceEnabled = ceItem.isSelected();
				if(AppFlags.ceEnabled)
					FileUtils.write("1", "ce.cet", null, false,FileUtils.dataDir);
				else
					FileUtils.write("0", "ce.cet", null, false,FileUtils.dataDir);
			}
		});
		return ceItem;
	}

	private JMenuItem createBuyItem(){
		buyItem = new JMenuItem(AppState.translate(FireFox.decode(Crawler.buyLabel)));
		buyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Browser().openUrl("https://www.vendor.example/spider/buy/");
			}
		});
		return buyItem;
	}

	public void showActivation(){
		// Closing the window returns -1 and Cancel returns 1, so neither is treated as OK.
		int choice = JOptionPane.showOptionDialog(null, licenceDialog,
				AppState.translate(FireFox.decode(Crawler.activateLabel)),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE , AppState.favicon,
				dialogOptions, null);
		if(choice==0){
			if(licenceDialog.getLicensee()== null || licenceDialog.getLicensee().equals("") || licenceDialog.getLicenceKey() == null || licenceDialog.getLicenceKey().equals("") ){
				// A blank name or key re-shows the same dialog instance, keeping the typed text.
				// Each retry adds a nested call.
				showActivation();
			}
			else{
				// The licensee is written before the key, and the check runs only after both
				// writes.
				FileUtils.write(licenceDialog.getLicensee(), "", null, false,FileUtils.licenceFile);
				FileUtils.write(licenceDialog.getLicenceKey(), "", null, true,FileUtils.licenceFile);
				boolean activated = (new ActivationChecker()).check();
				// Runs whether or not activation succeeded, so the owner always sees the newly
				// written file.
				owner.refreshLicence();
				if(activated)
					JOptionPane.showMessageDialog(null,"Product Activated.", "Product Activation Status", JOptionPane.INFORMATION_MESSAGE, AppState.favicon);
				else
					JOptionPane.showMessageDialog(null,"Activation Failed.", "Product Activation Status", JOptionPane.INFORMATION_MESSAGE, AppState.favicon);
			}
		}
	}

	public void setActivateEnabled(boolean enabled){
		activateItem.setEnabled(enabled);
	}

	public void setCe(boolean selected){
		ceItem.setSelected(selected);
	}
}
