/*
 * Builds the "Mode" menu from two radio groups, with spider and website preselected. One group
 * chooses spider or list, and the other chooses website, kwi or header status. Each item sends its
 * clicks to actionPerformed, which turns the action command into a pair of numbers on one reused
 * ModeEvent and passes it to the registered ModeListener, if there is one.
 */
package app.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

import mode.ModeListener;

import ui.actions.ModeEvent;

public class ModeMenu extends JMenu implements ActionListener{

	private JRadioButtonMenuItem spiderMode, listMode, kwiMode, headerMode, websiteMode;
	private final ButtonGroup sourceGroup, featureGroup;
	private ModeListener modeListener;
	/**
	 * Second number sent for feature items: 1 for website, 2 for kwi, 3 for header. The
	 * constructor sets 1 to match the preselected website item.
	 */
	private int mode = 0;
	/**
	 * Built from the first click and reused afterwards, so every later event keeps that first
	 * ActionEvent as its source and only its numbers change.
	 */
	private ModeEvent currentEvent = null;

	public ModeMenu(){
		setText("Mode");
		setMnemonic(KeyEvent.VK_M);
		sourceGroup = new ButtonGroup();
		featureGroup = new ButtonGroup();

		// The create methods also store each item in its field, so they must run before the add
		// calls below. Menu order (spider above list) differs from creation order.
		sourceGroup.add(createListItem());
		sourceGroup.add(createSpiderItem());
		featureGroup.add(createWebsiteItem());
		featureGroup.add(createKwiItem());
		featureGroup.add(createHeaderItem());

		mode=1;
		add(spiderMode);
		add(listMode);
		addSeparator();
		add(websiteMode);
		add(kwiMode);
		add(headerMode);

	}
	
	public final JRadioButtonMenuItem createListItem(){
		listMode=new JRadioButtonMenuItem("List");
		listMode.setActionCommand("list");
		listMode.addActionListener(this);
		listMode.setEnabled(true);
		return listMode;
	}

	public final JRadioButtonMenuItem createWebsiteItem(){
		websiteMode=new JRadioButtonMenuItem("Website");
		websiteMode.setActionCommand("website");
		websiteMode.setSelected(true);
		websiteMode.addActionListener(this);
		websiteMode.setEnabled(true);
		return websiteMode;
	}

	public final JRadioButtonMenuItem createSpiderItem(){
		spiderMode=new JRadioButtonMenuItem("Spider");
		spiderMode.setSelected(true);
		spiderMode.setActionCommand("spider");
		spiderMode.addActionListener(this);
		spiderMode.setEnabled(true);
		return spiderMode;
	}

	public final JRadioButtonMenuItem createHeaderItem(){
		headerMode=new JRadioButtonMenuItem("Header Status");
		headerMode.setSelected(false);
		headerMode.setActionCommand("header");
		headerMode.addActionListener(this);
		headerMode.setEnabled(true);
		return headerMode;
	}

	public final JRadioButtonMenuItem createKwiItem(){
		kwiMode=new JRadioButtonMenuItem("Keyword Intelligence");
		kwiMode.setSelected(false);
		kwiMode.setActionCommand("kwi");
		kwiMode.addActionListener(this);
		kwiMode.setEnabled(true);
		return kwiMode;
	}

	/**
	 * Both enable helpers post the change to the Swing event thread with invokeLater, so it takes
	 * effect after events already queued there.
	 */
	public void setSpiderAndListEnabled(final boolean enabled){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listMode.setEnabled(enabled);
				spiderMode.setEnabled(enabled);
			}
		});
	}

	public void setListAndSpiderEnabled(final boolean enabled){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listMode.setEnabled(enabled);
				spiderMode.setEnabled(enabled);
			}
		});
	}

	/**
	 * Command to setMode pairs: spider (0,0), list (1,0), website (2,1), kwi (2,2), header (2,3).
	 * An unknown command leaves the event as it was but still reaches the listener.
	 */
	public void actionPerformed(ActionEvent ae) {
		if(currentEvent == null)
			currentEvent=new ModeEvent(ae);
		if(ae.getActionCommand().equalsIgnoreCase("spider"))
			currentEvent.setMode(0, 0);
		else if(ae.getActionCommand().equalsIgnoreCase("list"))
			currentEvent.setMode(1, 0);
		else if(ae.getActionCommand().equalsIgnoreCase("website")){
			mode=1;
			currentEvent.setMode(2,mode);
		}
		else if(ae.getActionCommand().equalsIgnoreCase("kwi")){
			mode=2;
			currentEvent.setMode(2,mode);
		}
		else if(ae.getActionCommand().equalsIgnoreCase("header")){
			mode=3;
			currentEvent.setMode(2,mode);
		}
		
		if(modeListener != null)
		modeListener.modeChanged(currentEvent);
	}

	public void setModeListener(ModeListener ml){
		modeListener=ml;
	}

	public void setAllModesEnabled(boolean enabled){
		spiderMode.setEnabled(enabled);
		kwiMode.setEnabled(enabled);
		listMode.setEnabled(enabled);
		headerMode.setEnabled(enabled);
		websiteMode.setEnabled(enabled);
	}
}
