/*
 * Keeps a "Recent Crawl" menu backed by historyItems, where index 0 is always the Clear History
 * item and later indexes are crawled paths, oldest first. loadHistory fills the list from rc.txt
 * in the data directory, one path per line, and update, called as an Observer, appends new paths.
 * Both show the newest path at the top and the clear item at the bottom. saveHistory writes paths
 * back to that file, while clearHistory empties the menu and list but not the file.
 */
package app.ui2;

import callback.CrawlCallback;

import files.FileUtils;

import history.ClearHistoryListener;
import history.HistoryItemListener;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class RecentCrawlMenu extends JMenu implements Observer, Serializable{

	private ArrayList<JMenuItem> historyItems;
	private JMenuItem clearItem;
	private final MainFrame frame;
	private final HistoryItemListener historyListener;
	private CrawlCallback crawlCallback;
	public ArrayList<JMenuItem> getHistoryItems(){
		return historyItems;
	}
	
	public RecentCrawlMenu(MainFrame mainFrame){
		// Must be set before loadHistory, since createClearItem hands the frame to
		// ClearHistoryListener.
		this.frame = mainFrame;
		historyListener = new HistoryItemListener(this);
		setText("Recent Crawl");
		setMnemonic(KeyEvent.VK_R);
		loadHistory();
		// Starts at 1 because the clear item has its own listener.
		for(int i=1; i<historyItems.size(); i++) {
			historyItems.get(i).addActionListener(historyListener);
		}
	}

	public final void loadHistory(){
		historyItems=new ArrayList<JMenuItem>();
		historyItems.add(createClearItem());
		try{
			FileReader fileReader = new FileReader(FileUtils.dataDir+"rc.txt");
			BufferedReader reader=new BufferedReader(fileReader);
			String line="";
			// A missing or unreadable file is ignored, leaving only the disabled clear item.
			while((line = reader.readLine()) != null)
			{
				historyItems.add(new JMenuItem(line));
			}
			reader.close();
			if(historyItems.size()>1)
				clearItem.setEnabled(true);
		}
		catch (FileNotFoundException ffe) {}
		catch (IOException ioe){}

		// Adds in reverse, so a list [clear, a, b] shows as b, a, clear.
		for (int i = historyItems.size(); i>0; i--) {
			add(historyItems.get(i-1));
		}

	}

	public final JMenuItem createClearItem(){
		clearItem = new JMenuItem("Clear History");
		clearItem.setMnemonic(KeyEvent.VK_H);
		clearItem.addActionListener(new ClearHistoryListener(frame));
		clearItem.setEnabled(false);
		return clearItem;
	}
	
	public void update(Observable o, Object entry) {
		// Caps the list at 11 entries, the clear item plus 10 paths. With 11 entries, the oldest
		// path at index 1 leaves both list and menu before the new one is appended. The new item
		// starts disabled, and the cast needs entry to be a String.
		if(historyItems.size()<=10){
			historyItems.add(new JMenuItem((String)entry));
			historyItems.get(historyItems.size()-1).setEnabled(false);
		}
		else{
			remove(historyItems.remove(1));						//Removes second element from Recent Crawl Menu
			historyItems.add(new JMenuItem((String)entry));									//Adds to its end
			historyItems.get(historyItems.size()-1).setEnabled(false);
		}
		historyItems.get(historyItems.size()-1).addActionListener(historyListener);
		add(historyItems.get(historyItems.size()-1),0);
	}

	public void saveHistory(String path){

		int count = countHistoryLines(FileUtils.dataDir+"rc.txt");
		// At exactly 10 lines the file is rewritten from historyItems instead of appending path.
		// The new path therefore reaches the file only if update has already added it to the list.
		if(count==10)
		{
			FileUtils.delete(FileUtils.dataDir+"rc.txt");
			try {
				FileWriter fw = new FileWriter(FileUtils.dataDir+"rc.txt");
				BufferedWriter bw = new BufferedWriter(fw);
				for(int i=1; i<historyItems.size(); i++) {
					bw.write(historyItems.get(i).getText());
					bw.newLine();
				}
				bw.close();
			}
			catch (Exception e) {}
		}
		else{
			try {
				FileWriter fw = new FileWriter(FileUtils.dataDir+"rc.txt",true);
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(path);
				bw.newLine();
				bw.close();
			}
			catch (Exception e) {}
		}
	}

	private int countHistoryLines(String path){

		int lineNo=0;
		String line;
		try {
			FileReader fileReader = new FileReader(FileUtils.dataDir+"rc.txt");
			BufferedReader reader=new BufferedReader(fileReader);
			while((line = reader.readLine()) != null)
			{
				lineNo++;
			}
			reader.close();
		}
		catch (Exception e) {}
		return lineNo;
	}
	
	public void clearHistory(){
		int listSize=historyItems.size();
		// Removing index 1 listSize - 1 times leaves only the clear item.
		for(int i=1; i<listSize; i++) {
			remove(historyItems.remove(1));
		}
		clearItem.setEnabled(false);
	}
	
	public void setCrawlCallback(CrawlCallback callback) {
		this.crawlCallback = callback;
	}

	public CrawlCallback getCrawlCallback() {
		return crawlCallback;
	}
	
	public void setHistoryEnabled(boolean enabled) {
		for(JMenuItem historyItem: historyItems) {
			historyItem.setEnabled(enabled);
		}
	}
	
	public void setHistoryItemsEnabled(boolean enabled) {
		for(JMenuItem historyItem : historyItems) {
			historyItem.setEnabled(enabled);
		}
	}
}
