/*
 * Handles the context-menu commands for a row of the crawl results table. actionPerformed reads
 * the selected row's URL and id from the table model and handles "Schema Tree" itself. It passes
 * every other command to performAction, which copies the URL, opens a derived web address in a
 * browser, or opens a LinksDialog on the Swing event thread.
 */
package ui.actions;

import core.AppFlags;
import config.AppState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import links.LinkStore;

import app.dialog.LinksDialog;
import app.dialog.SchemaViewer;

import utils.CellSelector;
import web.Browser;

public class TableActionListener extends Browser implements ActionListener {
	
    private final JTable table;
    private ArrayList<String> values;
    public static int maxValue = Integer.MAX_VALUE;

    public TableActionListener(JTable table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final String command = e.getActionCommand();
        // getSelectedRow gives -1 when nothing is selected, and the check below then skips the
        // command.
        int modelRow = table.convertRowIndexToModel(table.getSelectedRow());                            
        if (modelRow != -1) {
            // Column 1 holds the page URL and column 0 the row id.
            final String rowUrl = table.getModel().getValueAt(modelRow, 1).toString();
            int rowId=0;
            // In a live crawl the id cell holds an Integer. After a saved or imported crawl is
            // loaded it is parsed from its text form instead.
            if(!AppFlags.savedCrawlLoaded && ! AppFlags.importedCrawlLoaded){
            	rowId = (Integer)  table.getModel().getValueAt(modelRow, 0);
            }else{
            	rowId = Integer.parseInt(table.getModel().getValueAt(modelRow, 0).toString());
            }
            if (command.equalsIgnoreCase("Schema Tree")) {            	
            	// The schema tree opens only when column 8 contains "item" in any case, and it
            	// shows the content of column 37 for this URL.
            	if(table.getModel().getValueAt(modelRow,8).toString().toLowerCase().contains("item")){            	
            	new SchemaViewer(table.getModel().getValueAt(modelRow,37).toString(),rowUrl);            	          
            	}else{
            		JOptionPane.showMessageDialog(null,"Schema Not Found","Notification", JOptionPane.INFORMATION_MESSAGE);
            	}
            } else {
                performAction(rowUrl, command,rowId);
            }
        }

    }

    private void performAction(String url, String action,int id) {
    	// url is reassigned by several branches below, so the runnables capture this unchanged
    	// copy.
    	final String originalUrl=url;
        Browser browser = new Browser();
        // Commands are matched without regard to case. A command that matches no branch does
        // nothing.
        if (action.equalsIgnoreCase("copy url")) {
            new CellSelector().copyToClipboard(url);
        } else if (action.equalsIgnoreCase("open in browser")) {
            browser.openUrl(url);
        } else if (action.equalsIgnoreCase("google cache")) {
            url = "http://webcache.googleusercontent.com/search?q=cache:" + url;
            browser.openUrl(url);
        } else if (action.equalsIgnoreCase("wayback machine")) {
            url = "http://web.archive.org/web/*/" + url;
            browser.openUrl(url);
        } else if (action.equalsIgnoreCase("semrush traffic graph")) {
            url = "http://www.semrush.com/info/" + url.substring(7,url.length())+"?db=us";
            browser.openUrl(url);
        }else if (action.equalsIgnoreCase("google")) {
            url = "https://www.google.com/search?q=info:" + url;
            browser.openUrl(url);
        }else if (action.equalsIgnoreCase("bing")) {
            url = "http://www.bing.com/search?q=url:" + url;
            browser.openUrl(url);
        }else if (action.equalsIgnoreCase("yandex")) {
            url = "http://www.yandex.com/yandsearch?text=url:" + url;
            browser.openUrl(url);
       }else if (action.equalsIgnoreCase("majestic")) {
            url = "http://www.majesticseo.com/reports/site-explorer?q="+url+"&oq="+url+"&IndexDataSource=F";
            browser.openUrl(url);
        }else if (action.equalsIgnoreCase("open site explorer")) {
            url = "http://www.opensiteexplorer.org/links?site="+url;
            browser.openUrl(url);                 
        }else if (action.equalsIgnoreCase("sem rush")) {
            url = "http://www.semrush.com/info/" + url.substring(7,url.length())+"+(backlinks_overview)";            
            browser.openUrl(url);
        }else if (action.equalsIgnoreCase("links coming to page")) {
            // The link dialogs are built later on the Swing event thread, not inside this listener
            // call.
            SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try{
			            // A copy of the shared link list is passed on. When the inlink-count
			            // lookup for this URL gives null, intValue throws, and the catch shows a
			            // zero-inlinks notice instead.
			            new LinksDialog((ArrayList) LinkStore.allLinks.clone(),"linksin", originalUrl, AppState.inlinkCounts.get(originalUrl).intValue());
					}catch(NullPointerException  npex){
						JOptionPane.showMessageDialog(null,"0 InLinks","Notification", JOptionPane.INFORMATION_MESSAGE);
					}
				}
			});
        }else if (action.equalsIgnoreCase("Internal Links on page")) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try{
						// Here the row id, not an inlink count, is passed to the dialog.
						new LinksDialog((ArrayList) LinkStore.allLinks.clone(),"linksout", originalUrl, id);
					}catch(NullPointerException  npex){
						JOptionPane.showMessageDialog(null,"0 Links Out","Notification", JOptionPane.INFORMATION_MESSAGE);						
					}
				}
			});        	
        }else if (action.equalsIgnoreCase("External Links on page")) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try{
						// Only this URL's external links are passed, with -99 in place of a row
						// id.
						new LinksDialog(LinkStore.externalLinksFor(originalUrl),"external", originalUrl, -99);
					}catch(NullPointerException  npex){
						JOptionPane.showMessageDialog(null,"0 External Links","Notification", JOptionPane.INFORMATION_MESSAGE);						
					}
				}
			});
        	
        }
    }


}
