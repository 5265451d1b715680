/*
 * Builds a right-click menu for a JTable whose items each read the selected row and act on it:
 * copy the keyword, open its URL, show its links, or show its link, title or heading conflicts.
 * The keyword comes from column 1 and the row number from column 0. The URL and conflict items
 * look the keyword up in the KeywordIndex given by setIndex, so that must be set before they are
 * used.
 */
package app.report;

import data.IndexEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import keywords.KeywordIndex;

import app.dialog.ConflictViewer;
import app.dialog.LinksDialog;

import utils.CellSelector;
import web.Browser;

/**
 * A right-click menu for keyword rows in the keyword result table.
 */
public class KeywordPopupMenu extends JPopupMenu {

  private JMenuItem linksItem, 
  					titleConflictItem, 
  					headingConflictItem, 
  					linkConflictItem, 
  					openUrlItem, 
  					copyKeywordItem;
  private final JTable table;
  private final CellSelector cellSelector;
  private KeywordIndex index;

  /**
   * Each create method stores its item in a field and returns it, so the add calls here fix the
   * menu order.
   */
  public KeywordPopupMenu( JTable table ){
    this.table = table;
    cellSelector = new CellSelector();
    this.add(createCopyItem());
    this.add(createOpenUrlItem());
    this.addSeparator();
    this.add(createLinksItem());
    this.addSeparator();
    this.add(createLinkConflictItem());
    this.add(createTitleConflictItem());
    this.add(createHeadingConflictItem());
  }

  private JMenuItem createLinksItem(){
    linksItem = new JMenuItem("Links To Keyword");
    linksItem.addActionListener(createLinksAction());
    return linksItem;
  }

  private JMenuItem createCopyItem(){
    copyKeywordItem = new JMenuItem("Copy Keyword");
    copyKeywordItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // Only column 1 of the selected row is read, and its toString is what goes to the
        // clipboard.
        String keyword = cellSelector.getSelectedValue(table,1).toString();
        cellSelector.copyToClipboard(keyword);
      }
    } );
    return copyKeywordItem;
  }

  private JMenuItem createTitleConflictItem(){
    titleConflictItem = new JMenuItem("Title Conflict");
    titleConflictItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        String keyword = cellSelector.getSelectedValue(table,1 ).toString();
	    // The entry's whole conflict list goes to the viewer with the label "Title". The Heading
	    // and Link items differ only in that label.
	    IndexEntry entry = index.find(keyword);
	    new ConflictViewer("Title", entry.getConflicts(), keyword );
      }
    } );
    return titleConflictItem;
  }

  private JMenuItem createHeadingConflictItem(){
    headingConflictItem = new JMenuItem("Heading Conflict");
    headingConflictItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        String keyword = cellSelector.getSelectedValue(table,1 ).toString();
	IndexEntry entry = index.find(keyword);
	new ConflictViewer("Heading", entry.getConflicts(), keyword );
      }
    } );
    return headingConflictItem;
  }

  private JMenuItem createLinkConflictItem(){
    linkConflictItem = new JMenuItem("Link Conflict");
    linkConflictItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        String keyword = cellSelector.getSelectedValue(table,1 ).toString();
	    IndexEntry entry = index.find(keyword);
	    // Link conflicts are labelled "Anchor", the same type string the report export matches
	    // when it writes link conflict files.
	    new ConflictViewer("Anchor", entry.getConflicts(), keyword );
      }
    } );
    return linkConflictItem;
  }

  private JMenuItem createOpenUrlItem(){
    openUrlItem = new JMenuItem("Open URL in Browser");
    openUrlItem.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // get the selected URL.
        String keyword = cellSelector.getSelectedValue(table, 1 ).toString();
        // The URL comes from the index entry, not from the table.
        IndexEntry entry = index.find(keyword);
        String url = entry.getUrl();
        new Browser().openUrl(url);
      }
    });
    return openUrlItem;
  }

  private ActionListener createLinksAction(){
    return new ActionListener(){
      public void actionPerformed(ActionEvent ae){
      	String number = cellSelector.getSelectedValue(table,0 ).toString();
      	// Column 0 holds a 1-based row number, so a value of 5 opens links for entry 4. The report
      	// export uses the same zero-based number to name its link files.
      	int c = Integer.parseInt(number) - 1;
        new LinksDialog(c);
      }
    };
  }

  /**
   * Handlers read this field at click time, so a new index takes effect on the next click.
   */
  public void setIndex( KeywordIndex index ){ 
    this.index = index; 
  }
}
