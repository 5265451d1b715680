/*
 * Builds the "Spider" menu, whose items open option dialogs and write the choices into shared
 * static settings such as AppFlags, SpiderSettings, ThrottleSettings, AppState.crawlSpeed and the
 * JVM proxy properties. Dialog panels are created on first click and kept, so entries survive
 * between openings. The results panel, speed controller and crawler arrive through setters and
 * bindSpeedListener after construction, and must be set before the items that use them are
 * clicked. applyModeState switches items on or off from the crawling and mode flags in AppFlags.
 */
package app.ui2;

import core.AppFlags;
import core.AppInfo;
import core.AppState;

import crawler.Crawler;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import panels.CustomSearchPanel;
import panels.ProxySettingsPanel;
import panels.RobotsPanel;
import app.dialog.UserAgentPanel;

import results.ResultsPanel;

import settings.SpiderSettings;

import speed.SpiderSpeedController;

import ui.actions.SpeedSettingListener;

import util.ThrottleSettings;

import web.Browser;

public class SpiderMenu extends JMenu {

	private JMenuItem robotsItem, configItem, guideItem, proxyItem;
	private JCheckBoxMenuItem sitemapOnlyItem,spiderSpeedItem;
	private ConfigPanel configPanel = null;
	private List<JCheckBox> configCheckboxes = null;
	private UserAgentPanel userAgentPanel = null;
	private JMenuItem speedItem, userAgentItem, customSearchItem;
	/**
	 * Static, so the turbo state is shared by every instance and setTurboSelected works without
	 * one. turboEnabled records whether turbo was accepted, while the checkbox's own tick changes
	 * before its listener runs, so the two can differ inside it.
	 */
	public static JCheckBoxMenuItem turboItem;
	public static boolean turboEnabled = false;
	private CustomSearchPanel customSearchPanel = null;
	private RobotsPanel robotsPanel;
	private ResultsPanel resultsPanel;
	private SpiderSpeedController speedController;
	private ProxySettingsPanel proxyPanel = null;

	public SpiderMenu(){
		// Built first because configCheckboxes, setSpiderOptionsEnabled and the apply state
		// methods all read it.
		configPanel = new ConfigPanel();
		configCheckboxes = configPanel.getOptions();
		setText("Spider");
		setMnemonic(KeyEvent.VK_S);

		add(createRobotsItem());
		addSeparator();
		add(createUserAgentItem());
		add(createCustomSearchItem());
		add(createSitemapItem());
		addSeparator();
		add(createSpeedItem());
		add(createTurboItem());
		addSeparator();
		add(createConfigItem());
		add(createProxyItem());
		addSeparator();
		add(createGuideItem());

		// The spider speed item exists only when this flag is set, so setSpiderSpeedSelected needs
		// the flag on.
		if(AppFlags.spiderSpeedOption)
			add(createSpiderSpeedItem());
	}
	
	private JMenuItem createProxyItem(){
		proxyItem = new JMenuItem("Proxy Settings", KeyEvent.VK_P);
		proxyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One ProxySettingsPanel is kept, so earlier entries stay in its fields.
				if(proxyPanel==null){
					proxyPanel = new ProxySettingsPanel();
				}
				showProxySettings();
			}
		});
		return proxyItem;
	}

	private void showProxySettings(){
		int input = JOptionPane.showConfirmDialog(null, proxyPanel ,"Proxy Settings"
				,JOptionPane.OK_CANCEL_OPTION);
		// The flag is read after the dialog closes. With it on, OK with errors shows the dialog
		// again, repeating until the input passes or is cancelled, and valid input sets
		// http.proxyHost and http.proxyPort for the whole JVM. Cancel, or the flag off, resets the
		// panel and leaves the properties as they were.
		if(AppFlags.proxyEnabled){
			if(input==JOptionPane.OK_OPTION){
				if(proxyPanel.hasErrors()){
					showProxySettings();
				}
				else{
					System.setProperty("http.proxyHost", proxyPanel.getHost());
					System.setProperty("http.proxyPort", proxyPanel.getPort());
				}
			}
			else{
				proxyPanel.reset();
			}
		}
		else{
			proxyPanel.reset();
		}
	}

	private JMenuItem createRobotsItem(){
		robotsItem = new JMenuItem("Custom Robots.txt", KeyEvent.VK_S);

		robotsItem.addActionListener(new ActionListener() {
			// Kept per listener so the robots dialog reuses one panel across clicks.
			RobotsPanel panel = null;
			public void actionPerformed(ActionEvent e) {
				// When robotsChecked is set, the panel is read-only (false) and shows either the
				// stored robots text or a notice. Otherwise, unless robots are ignored, it is
				// editable (true).
				if(AppFlags.robotsChecked){
					if(SpiderSettings.robotsFound){
						if(panel==null)
							panel = new RobotsPanel(SpiderSettings.robotsText, false);
						else
							panel.setContent(SpiderSettings.robotsText, false);
					}
					else if(AppFlags.ignoreRobots)
					{
						if(panel==null)
							panel = new RobotsPanel("Robots.txt is ignored. Please uncheck" +
									" the option to write Custom Robots.txt", false);
						else
							panel.setContent("Robots.txt is ignored. Please uncheck" +
									" the option to write Custom Robots.txt", false);
					}
					else
					{
						if(panel==null)
							panel = new RobotsPanel("Robots.txt does not exists", false);
						else
							panel.setContent("Robots.txt does not exists", false);
					}
				}
				else{
					if(AppFlags.ignoreRobots){
						if(panel==null)
							panel = new RobotsPanel("Robots.txt is ignored." +
									" Please uncheck the option to write Custom Robots.txt", false);
						else
							panel.setContent("Robots.txt is ignored. Please uncheck" +
									" the option to write Custom Robots.txt", false);
					}
					else{
						if(panel==null)
						{
							if(SpiderSettings.robotsText!=null)
								panel = new RobotsPanel(SpiderSettings.robotsText, true);
							else
								panel = new RobotsPanel(true);
						}
						else
						{
							if(SpiderSettings.robotsText!=null)
								panel = new RobotsPanel(SpiderSettings.robotsText, true);
							else
								panel = new RobotsPanel(true);
						}

					}
				}
				showRobotsDialog(panel);
			}
			
			private void showRobotsDialog(JPanel content){
				JOptionPane.showMessageDialog(null, content,"Custom Robots", JOptionPane.INFORMATION_MESSAGE);
				// Empty text or one of the notices clears the custom robots; any other text
				// becomes the custom robots. In the read-only robotsFound case the panel holds
				// robotsText, which is not empty, so closing the dialog sets customRobots to true
				// with that text.
				if(panel.getContent().equals("") || panel.getContent().equals("Robots.txt does not exists")
						|| panel.getContent().startsWith("Robots.txt is ignored.")){
					AppFlags.customRobots=false;
					SpiderSettings.robotsText=null;
				}
				else{
					AppFlags.customRobots=true;
					SpiderSettings.robotsText=panel.getContent();
				}
			}
		});
		return robotsItem;
	}

	private JMenuItem createConfigItem(){

		configItem = new JMenuItem("Configuration");
		configItem.setMnemonic(KeyEvent.VK_C);

		configItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JOptionPane.showMessageDialog(null,
						buildConfigPanel(), "Configuration Panel",
						JOptionPane.INFORMATION_MESSAGE);
			}

			public JPanel buildConfigPanel(){

				// A new panel each time, but the same checkboxes from configPanel are added, so
				// Swing moves them out of their last parent. The 5 by 2 grid fits ten of them, and
				// GridLayout adds columns if there are more.
				JPanel panel = new JPanel();
				panel.setLayout(new GridLayout(5, 2, 2, 2));

				for(JCheckBox checkBox : configCheckboxes)  panel.add(checkBox);

				panel.setVisible(true);
				return panel;
			}
		});
		return configItem;
	}

	private JMenuItem createSitemapItem(){
		sitemapOnlyItem = new JCheckBoxMenuItem("Crawl Sitemap Only");
		sitemapOnlyItem.setMnemonic(KeyEvent.VK_C);
		sitemapOnlyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The choice applies only when neither sitemaps nor robots are ignored. Otherwise
				// the message names the blocking setting (sitemap checked first), the tick is
				// undone, and AppFlags.sitemapOnly is left unchanged.
				if(!AppFlags.ignoreSitemap && !AppFlags.ignoreRobots )
					AppFlags.sitemapOnly = sitemapOnlyItem.isSelected();
				else{
					if(AppFlags.ignoreSitemap)
						JOptionPane.showMessageDialog(null,
								"Sitemaps are ignored in configuration panel. To use this option uncheck\n" +
										"the 'Ignore Sitemap' in configuration panel under spider menu.","Notification",
										JOptionPane.ERROR_MESSAGE);
					else
						JOptionPane.showMessageDialog(null,
								"Robots.txt has ignored in configuration panel. To use this option uncheck\n" +
										"the 'Ignore Robots.txt' in configuration panel under spider menu.","Notification",
										JOptionPane.ERROR_MESSAGE);
					sitemapOnlyItem.setSelected(false);
				}
			}
		});
		return sitemapOnlyItem;
	}

	private JMenuItem createSpeedItem(){
		// Has no listener until bindSpeedListener is called.
		speedItem=new JMenuItem("Spider Speed", KeyEvent.VK_S);
		return speedItem;
	}

	private JMenuItem createTurboItem(){
		turboItem = new JCheckBoxMenuItem("Enable Turbo Crawl");
		turboItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The box is already ticked when this runs. Turning on asks for confirmation: OK
				// with the box ticked sets the turbo flag and speed (20, 15), while Cancel unticks
				// it. When turbo is already on, any click turns it off and sets speed (5, 5).
				if(!turboEnabled) {
					int choice = JOptionPane.showConfirmDialog(null, AppInfo.turboWarning, 
							"Turbo Speed Crawl", JOptionPane.OK_CANCEL_OPTION);

					if(choice==JOptionPane.OK_OPTION){
						if(turboItem.isSelected()){
							AppFlags.turbo = true;
							AppState.crawlSpeed.setSpeed(20, 15);
							turboEnabled = true;
						}
					}
					else
					{
						setTurboSelected(false);
					}
				}
				else{
					turboEnabled = false;
					AppFlags.turbo = false;
					AppState.crawlSpeed.setSpeed(5, 5);
				}
			}
		});
		return turboItem;
	}

	private JMenuItem createUserAgentItem(){
		userAgentItem = new JMenuItem("User Agents", KeyEvent.VK_U);
		userAgentItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if(userAgentPanel==null){
					userAgentPanel = new UserAgentPanel();
				}

				JOptionPane.showMessageDialog(null, userAgentPanel ,
						"User Agent Selection Widget", JOptionPane.INFORMATION_MESSAGE);
				// Copied after every close, since the message dialog has a single button.
				ThrottleSettings.userAgent = userAgentPanel.getCustomString();

			}
		});
		return userAgentItem;
	}

	private JMenuItem createCustomSearchItem(){
		customSearchItem = new JMenuItem("Custom Search", KeyEvent.VK_C);
		customSearchItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Works only in website mode, and resultsPanel must be set through setResultsPanel
				// before this runs.
				if(AppFlags.websiteMode){
					if(customSearchPanel==null){
						customSearchPanel = new CustomSearchPanel();
					}

					int choice = showCustomSearchDialog();

					if(choice==JOptionPane.OK_OPTION)
					{
						AppFlags.customSearch = customSearchPanel.getSearchTerms();
					}
					// Columns are rebuilt from the panel's terms whatever button was chosen; only
					// OK copies the terms into AppFlags.customSearch.
					resultsPanel.setColumns(buildCustomSearchColumns());
				}
				else{
					JOptionPane.showMessageDialog(null,
							"The option is avaibale in website mode only.", "Notification",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		return customSearchItem;
	}

	public JMenuItem getRobotsItem(){
		return robotsItem;
	}

	public void bindSpeedListener(Crawler controller){
		speedItem.addActionListener(new SpeedSettingListener(controller));
	}

	public static void setTurboSelected(boolean selected){
		turboItem.setSelected(selected);
		turboEnabled=selected;
	}

	public void setSpiderOptionsEnabled(boolean enabled){
		sitemapOnlyItem.setEnabled(enabled);
		speedItem.setEnabled(enabled);
		userAgentItem.setEnabled(enabled);
		turboItem.setEnabled(enabled);
		// Creates the custom search panel if needed, so the enabled state holds before it is first
		// shown. The robots, custom search, config and proxy items are not touched here;
		// applyModeState handles the first three when syncModeState is set.
		if(customSearchPanel!=null)
			customSearchPanel.setFieldsEnabled(enabled);
		else{
			customSearchPanel = new CustomSearchPanel();
			customSearchPanel.setFieldsEnabled(enabled);
		}
		configPanel.setOptionsEnabled(enabled);
		if(AppFlags.syncModeState)
			applyModeState();
	}

	public int showCustomSearchDialog(){
		// The returned index is the chosen button: OK is 0 (OK_OPTION), Cancel is 1 (NO_OPTION)
		// and Clear is 2 (CANCEL_OPTION). Closing the window returns CLOSED_OPTION, which is
		// reported as -1.
		int result = JOptionPane.showOptionDialog(null, customSearchPanel ,
				"Custom Search Dialog", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE, null,
				new String[]{"OK", "Cancel", "Clear"}, JOptionPane.OK_OPTION);
		// "Clear" empties the fields and shows the dialog again
		if(result==JOptionPane.CANCEL_OPTION) {
			customSearchPanel.clear();
			return showCustomSearchDialog();
		}
		else if(result==JOptionPane.OK_OPTION ||
				result ==JOptionPane.NO_OPTION){
			return result;	
		}
		else
			return -1;
	}

	public void setSpeedController(SpiderSpeedController controller){
		// Must be set before the spider speed item is clicked.
		speedController = controller;
	}

	private JCheckBoxMenuItem createSpiderSpeedItem(){
		spiderSpeedItem = new JCheckBoxMenuItem("Enable Spider Speed");
		spiderSpeedItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				speedController.setSpeedEnabled(spiderSpeedItem.isSelected());
			}
		});
		return spiderSpeedItem;
	}

	public void setSpiderSpeedSelected(boolean selected){
		spiderSpeedItem.setSelected(selected);
	}

	public void setResultsPanel(ResultsPanel panel){
		resultsPanel = panel;
	}

	private String[] buildCustomSearchColumns()
	{
		// Slots 2 to 6 take term1 to term5, and a null or empty term becomes the text "Null". With
		// only term1 set to "price", the result is {"Sr #", "URL", "price", "Null", "Null",
		// "Null", "Null"}.
		String[] columns = {"Sr #", "URL", null, null
				, null, null, null};

		if(CustomSearchPanel.term1!=null && !CustomSearchPanel.term1.equals("")) columns[2] = CustomSearchPanel.term1;else columns[2] = "Null";
		if(CustomSearchPanel.term2!=null && !CustomSearchPanel.term2.equals("")) columns[3] = CustomSearchPanel.term2;else columns[3] = "Null";
		if(CustomSearchPanel.term3!=null && !CustomSearchPanel.term3.equals("")) columns[4] = CustomSearchPanel.term3;else columns[4] = "Null";
		if(CustomSearchPanel.term4!=null && !CustomSearchPanel.term4.equals("")) columns[5] = CustomSearchPanel.term4;else columns[5] = "Null";
		if(CustomSearchPanel.term5!=null && !CustomSearchPanel.term5.equals("")) columns[6] = CustomSearchPanel.term5;else columns[6] = "Null";

		return columns;
	}

	public void applyModeState(){
		// Website mode wins over spider, which wins over list; with none of them set, nothing
		// changes.
		if(AppFlags.crawling)
		{
			if(AppFlags.websiteMode)
				applyCrawlingWebsiteState();
			else if(AppFlags.spiderMode)
				applyCrawlingSpiderState();
			else if(AppFlags.listMode)
				applyCrawlingListState();
		}
		else{
			if(AppFlags.websiteMode)
				applyIdleWebsiteState();
			else if(AppFlags.spiderMode)
				applyIdleSpiderState();
			else if(AppFlags.listMode)
				applyIdleListState();
		}
	}

	/**
	 * While crawling in website mode, custom search and the configuration item stay usable, but
	 * the sitemap, robots, depth and delay boxes are locked.
	 */
	private void applyCrawlingWebsiteState(){
		robotsItem.setEnabled(false);
		customSearchItem.setEnabled(true);
		sitemapOnlyItem.setEnabled(false);
		configItem.setEnabled(true);
		configPanel.getSitemapBox().setEnabled(false);
		configPanel.getRobotsBox().setEnabled(false);
		configPanel.getDepthBox().setEnabled(false);
		configPanel.getDelayBox().setEnabled(false);
	}

	private void applyCrawlingSpiderState(){
		robotsItem.setEnabled(false);
		customSearchItem.setEnabled(false);
		sitemapOnlyItem.setEnabled(false);
		configItem.setEnabled(false);
		configPanel.getSitemapBox().setEnabled(false);
		configPanel.getRobotsBox().setEnabled(false);
		configPanel.getDepthBox().setEnabled(false);
		configPanel.getDelayBox().setEnabled(false);
	}

	private void applyCrawlingListState(){
		robotsItem.setEnabled(false);
		customSearchItem.setEnabled(false);
		sitemapOnlyItem.setEnabled(false);
		configItem.setEnabled(false);
		configPanel.getSitemapBox().setEnabled(false);
		configPanel.getRobotsBox().setEnabled(false);
		configPanel.getDepthBox().setEnabled(false);
		configPanel.getDelayBox().setEnabled(false);
	}

	private void applyIdleWebsiteState(){
		robotsItem.setEnabled(true);
		// Only this state turns the robots item back on and drops a " - N/A" suffix from its
		// label.
		robotsItem.setText(robotsItem.getText().replace(" - N/A", ""));
		customSearchItem.setEnabled(true);
		sitemapOnlyItem.setEnabled(true);
		configItem.setEnabled(true);
		configPanel.getSitemapBox().setEnabled(true);
		configPanel.getRobotsBox().setEnabled(true);
		configPanel.getDepthBox().setEnabled(true);
		configPanel.getDelayBox().setEnabled(true);
	}

	/**
	 * Spider and list modes disable the same items whether idle or crawling.
	 */
	private void applyIdleSpiderState(){
		robotsItem.setEnabled(false);
		customSearchItem.setEnabled(false);
		sitemapOnlyItem.setEnabled(false);
		configItem.setEnabled(false);
		configPanel.getSitemapBox().setEnabled(false);
		configPanel.getRobotsBox().setEnabled(false);
		configPanel.getDepthBox().setEnabled(false);
		configPanel.getDelayBox().setEnabled(false);
	}

	private void applyIdleListState(){
		robotsItem.setEnabled(false);
		customSearchItem.setEnabled(false);
		sitemapOnlyItem.setEnabled(false);
		configItem.setEnabled(false);
		configPanel.getSitemapBox().setEnabled(false);
		configPanel.getRobotsBox().setEnabled(false);
		configPanel.getDepthBox().setEnabled(false);
		configPanel.getDelayBox().setEnabled(false);
	}

	private JMenuItem createGuideItem(){

		guideItem = new JMenuItem("Available Features Guide");
		guideItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the fixed user guide page in a new Browser on each click.
				Browser browser = new Browser();
				browser.openUrl("http://www.vendor.example/spider/user-guide/feature-availability/");
			}
		});
		return guideItem;
	}
}
