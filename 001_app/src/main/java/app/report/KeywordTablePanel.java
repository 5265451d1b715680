/*
 * Shows keyword records in a sortable, filterable table with a search bar and an Export button,
 * and writes the table to CSV. Search turns the text into a row filter applied through the sorter
 * given by setRowSorter, and the shared AppFlags record its state. Export writes either the plain
 * table in one pass or a complete report. For the report, rows are joined with a separator, split
 * into chunks of up to 1000 and handed to a thread pool as ExportTask jobs. buildExportRow then
 * turns each row into cells with HYPERLINK formulas pointing at per-row files in a supporting
 * documents folder. The export threads share the folder, progressValue and total fields.
 */
package app.report;

import app.splash.FolderMaker;

import core.AppFlags;
import core.AppState;
import core.AppInfo;

import export.ExportTask;

import files.FileUtils;

import data.KeywordRecord;
import data.IndexEntry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import keywords.KeywordIndex;

import app.dialog.ProgressDialog;

import ui.actions.TableMouseListener;

public class KeywordTablePanel extends JPanel {

  private       JButton          searchButton, exportButton;
  private       JCheckBox        caseSensitiveBox;
  private       JTextField       searchField;
  private final JTable           table;
  private final LinkedList<KeywordRecord> rows; 
  private final KeywordTableModel model;
  private       KeywordIndex  index;
  private       TableRowSorter rowSorter;
  private ArrayList<String> exportedFiles = null;
  private final KeywordPopupMenu  popupMenu; 
  private String folder;
  /**
   * progressValue counts rows handled across the export threads, and total is the table's row
   * count. advanceProgress compares the two to detect the last row.
   */
  private int progressValue, total;
  private ThreadPoolExecutor executor = null;

  public void addRow( KeywordRecord r ){ model.addRow(r); }

  public KeywordTableModel getModel(){ 
    return model; 
  }
  
  public KeywordTablePanel( LinkedList<KeywordRecord> rows, int w, int h ){
    this.rows = rows;
    setPreferredSize( new Dimension(w,h) );
    setMinimumSize( new Dimension(w,h) );
    
    model = new KeywordTableModel();
    
    // create the JTable
    table = new JTable(model);
    table.setGridColor(java.awt.Color.gray );
    
    // set up the popup menu
    popupMenu = new KeywordPopupMenu(table);
    
    // populate our data by reading the given rows.
    model.setRows(rows);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    // These widths assume the model has at least ten columns.
    table.getColumnModel().getColumn(0).setPreferredWidth(50);
    table.getColumnModel().getColumn(1).setPreferredWidth(300);
    table.getColumnModel().getColumn(2).setPreferredWidth(150);
    table.getColumnModel().getColumn(3).setPreferredWidth(50);
    table.getColumnModel().getColumn(4).setPreferredWidth(70);
    table.getColumnModel().getColumn(5).setPreferredWidth(70);
    table.getColumnModel().getColumn(6).setPreferredWidth(100);
    table.getColumnModel().getColumn(7).setPreferredWidth(70);
    table.getColumnModel().getColumn(8).setPreferredWidth(100);
    table.getColumnModel().getColumn(9).setPreferredWidth(100);
    
    // setIndex later passes the index on to this popup, which needs it for its lookups.
    table.setComponentPopupMenu(popupMenu);
    table.addMouseListener(new TableMouseListener(table));
    
    setLayout( new BorderLayout() );
    this.add( createToolbar(), BorderLayout.NORTH );
    this.add( new JScrollPane(table), BorderLayout.CENTER );
  }

  public void setIndex( KeywordIndex keywordIndex ){
    index = keywordIndex;
    popupMenu.setIndex(keywordIndex);
  }

  /**
   * assign a row-sorter to be used.
   */
  public void setRowSorter( TableRowSorter rowSorter ){
    // The table and the model get the same sorter. applyFilter uses this field, so it must be set
    // before any search runs.
    this.rowSorter = rowSorter;
    table.setRowSorter(rowSorter);
    model.setRowSorter(rowSorter);
  }

  private JPanel createSearchPanel(){
    JPanel searchPanel = new JPanel();
    searchButton = new JButton("Search");
    searchButton.addActionListener(createSearchListener());
    searchField = new JTextField(25);
    caseSensitiveBox = new JCheckBox("Case Sensitive");
    searchPanel.add(searchButton);
    searchPanel.add(searchField);
    searchPanel.add(caseSensitiveBox);
    return searchPanel;
  }

  private JPanel createExportPanel(){
    JPanel exportPanel = new JPanel();
    exportButton = new JButton("Export");
    exportButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae){
        // Export runs on its own thread, so the button handler returns while files are written and
        // progress is shown.
        Thread t = new Thread(new Runnable(){
          public void run(){
            exportReport();
          }
        });
        t.start();
      }
    });
    exportPanel.add(exportButton);
    return exportPanel;
  }

  private void exportReport(){
    if( table.getRowCount() > 0 ){
      // The folder is reset on every run. In complete-report mode it is then prefixed with the
      // chosen file's directory.
      folder = "/supporting documents/";
      FolderMaker folderMaker;
      ArrayList<String> rows;
      
      int i,j,counter = 1;
      String value = "";
      progressValue = 1;
      total = table.getRowCount();
      
      if( exportedFiles == null )
      exportedFiles = new ArrayList<String>();
        
      ProgressDialog progress = new ProgressDialog("Download is in progress");
      String folderName;
      boolean fileCreated = false;
      String fileName = null;
      folderName = null;
      // Option 0 is the complete report and option 1 the plain table. CLOSED_OPTION (-1) skips the
      // file chooser, so nothing is written.
      int option = JOptionPane.showOptionDialog(null, "Select Download Option", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new Object[] {"Download Complete Report", "Download Table" }, 0);
      if(option != JOptionPane.CLOSED_OPTION) fileName = FileUtils.chooseSaveFile();
      if(fileName != null){
      	if(option == 0){
      	  // For /home/u/report.csv the folder becomes /home/u/supporting documents/. The chosen
      	  // path must contain a forward slash.
      	  folderName = fileName.substring(0, fileName.lastIndexOf("/"));
      	  folder = folderName + folder;
      	  folderMaker = new FolderMaker();
      	  fileCreated = folderMaker.createFolder(folder, true);
      	  if(fileCreated) progress.setMaximum(table.getRowCount());
     	}
      	rows = new ArrayList<String>();
      	value = "";
      	if(option == 1) progress.setMaximum(table.getRowCount());
      	for( i = 0; i < table.getRowCount(); ++i ){
      	  // Starting at column option keeps column 0, the row number, only in the complete report,
      	  // where buildExportRow parses it. Cells after the first are joined with the separator
      	  // string.
      	  for( j = option; j < table.getColumnCount(); ++j ){
	        if(j == option)
	          value = table.getValueAt( i, j ).toString();
      	    else
      	      value += "t,m,tmt" + table.getValueAt( i, j );
      	  }
	      if(value != null)
	        rows.add(value);
	      if(option == 1)  progress.setProgress(counter++);
      	}
	// Dropping the first column name matches both modes' output rows, which both lack column 0.
	String[] header = new String[ model.getColumnCount() - 1 ];
      	System.arraycopy( model.getColumnNames(), 1, header, 0, header.length );
      	if(option == 0){
      	  if(fileCreated){
      	    // Only the header is written here, with the flag false. exportRows later writes the
      	    // built rows to the same file with the flag true.
      	    FileUtils.writeCsv( header, null, null, false, fileName );
      	    runExportThreads(rows,fileName,progress);
      	  }
      	} else if(option == 1){
      	  FileUtils.writeCsv( header, null, rows, false, fileName );	
      	}
      }
    } else
      JOptionPane.showMessageDialog(null, "No data found for download", "Notification", JOptionPane.INFORMATION_MESSAGE);
  }

  private JPanel createToolbar(){
    JPanel toolbar = new JPanel();
    toolbar.setLayout(new BorderLayout());
    toolbar.add( createSearchPanel(), BorderLayout.WEST );
    toolbar.add( createExportPanel(), BorderLayout.EAST );
    return toolbar;
  }

  private ActionListener createSearchListener(){
    return new ActionListener(){
      public void actionPerformed(ActionEvent ae){
	if(AppFlags.dataLoaded){
	  if(!AppFlags.busy)
	    applyFilter(searchField.getText(), caseSensitiveBox.isSelected());
	  else
	    JOptionPane.showMessageDialog(null, AppInfo.busyMessage, "Notification", JOptionPane.INFORMATION_MESSAGE);
	}
      }
    };
  }

  /**
   * applies the searched terms.
   */
  private void applyFilter( String terms, boolean caseSensitive ){
    // (?i) is Java's inline case-insensitive regex flag. It is left off empty text so that empty
    // still means no search.
    if( ! caseSensitive && ! terms.equals("") ){
      terms = "(?i)" + terms;
    }
    final RowFilter rowFilter = AppState.createRowFilter(terms, 1, 0, null);
    try{
      AppFlags.filterChanging = true;
      if(!terms.equals("")){
        if( rowFilter != null ){
      	  AppFlags.keywordFilterOn = true;
          rowSorter.setRowFilter(rowFilter);
        }
      } else {
        // Empty text clears only this search. The filter is removed unless another filter is on,
        // in which case the filter built from the empty text is applied.
        AppFlags.keywordFilterOn = false;
        if(!AppFlags.otherFilterOn)
          rowSorter.setRowFilter(null);
        else
          rowSorter.setRowFilter(rowFilter);
      }
      AppFlags.filterChanging = false;
      AppFlags.searchApplied = !terms.equals("");
    } catch(Exception e){
      // Any exception is caught, and searchApplied is still updated.
      AppFlags.searchApplied = !terms.equals("");
    }
  } 
  
  public String buildExportRow(String row){
    String[] rowStrings = row.split("t,m,tmt");
    row = "";
    // Row number 5 gives c = 4, which names every supporting file for this row: 4.csv, 4L.csv,
    // 4T.csv, 4TUsed.csv, 4H.csv and 4HUsed.csv.
    int c = Integer.parseInt(rowStrings[0]) - 1;
    boolean linksExported = exportPageLinks(c);
    if(linksExported)
    	rowStrings[2] = "=HYPERLINK("+ "\"" + folder + c + ".csv" + "\"" + ",\"" + rowStrings[2] + "\")";
    boolean titleConflict = false, headingConflict = false, linkConflict = false;
    IndexEntry ie = index.find(rowStrings[1]);
    // A conflict file is attempted only when the count field is positive. The cell becomes a link
    // only if that file received at least one matching entry.
    if( Integer.parseInt(rowStrings[5]) > 0 )
      linkConflict = writeConflictFile(ie.getConflicts(),"Anchor", c + "L.csv", rowStrings[1], ie.getUrl(), false );
    if( Integer.parseInt(rowStrings[7]) > 0 )
      titleConflict = writeConflictFile(ie.getConflicts(), "Title", c + "T.csv", rowStrings[1], ie.getUrl(), false );
    if( Integer.parseInt(rowStrings[9]) > 0 )
      headingConflict = writeConflictFile(ie.getConflicts(), "Heading", c + "H.csv", rowStrings[1], ie.getUrl(), false );
    if(linkConflict)
      rowStrings[5] = "=HYPERLINK("+ "\"" + folder + c + "L.csv" + "\"" + ",\"" + rowStrings[5] + "\")";
    if (titleConflict) {
       rowStrings[7] = "=HYPERLINK("+ "\"" + folder + c + "T.csv" + "\"" + ",\"" + rowStrings[7] + "\")"; 
       // A call in used mode always writes the file and returns false, so its result is not
       // needed.
       writeConflictFile(ie.getConflicts(), "Title", c + "TUsed.csv", rowStrings[1], ie.getUrl(), true );
       rowStrings[6] = "=HYPERLINK("+ "\"" + folder + c + "TUsed.csv" + "\"" + ",\"" + rowStrings[6] + "\")";
    } else {
    	// Without title conflicts, a positive field 6 still gets a TUsed file holding just the
    	// keyword and its URL.
    	if(Integer.parseInt(rowStrings[6]) > 0) {
    	  writeKeywordFile(new ArrayList<String>(), rowStrings[1] + "t,m,tmt" + ie.getUrl(), folder + c + "TUsed.csv");
      	  rowStrings[6] = "=HYPERLINK("+ "\"" + folder + c + "TUsed.csv" + "\"" + ",\"" + rowStrings[6] + "\")";
        }
    }
    if (headingConflict) {
      rowStrings[9] = "=HYPERLINK("+ "\"" + folder + c + "H.csv" + "\"" + ",\"" + rowStrings[9] + "\")"; 
      writeConflictFile(ie.getConflicts(), "Heading", c + "HUsed.csv", rowStrings[1], ie.getUrl(), true );
      rowStrings[8] = "=HYPERLINK("+ "\"" + folder + c + "HUsed.csv" + "\"" + ",\"" + rowStrings[8] + "\")";
    } else {
    	if(Integer.parseInt(rowStrings[8]) > 0){
    	  writeKeywordFile(new ArrayList<String>(), rowStrings[1] + "t,m,tmt" + ie.getUrl(), folder + c + "HUsed.csv");
      	  rowStrings[8] = "=HYPERLINK("+ "\"" + folder + c + "HUsed.csv" + "\"" + ",\"" + rowStrings[8] + "\")";
      	}
    }
    // The loop starts at index 1, so the row number is not exported. Every field, the last
    // included, is followed by the separator.
    for( int i = 1; i < rowStrings.length; ++i )
      row += rowStrings[i] + "t,m,tmt";
       
    return row;
  }
  
  private boolean exportPageLinks(int c){
	// Links are read from the work folder as c.txt. A missing, unreadable or empty file returns
	// false, so no link is made.
	String fileName = c + ".txt";
	ArrayList<String> rows = new ArrayList<String>();
	try{
	  FileReader reader = new FileReader(FileUtils.workFolder + fileName);
	  BufferedReader br = new BufferedReader(reader);
	  String line;
	  while((line = br.readLine()) != null){
		rows.add(line);
	  }
	  br.close();
	} catch(Exception e){
	  return false;
	}
	if(rows.isEmpty())
	  return false;
	FileUtils.writeCsv(new String[]{"Source", "Anchortext", "Destination", "Type"}, null, rows, false, folder + c + ".csv");
	rows.clear();
	return true;
  }
  
  /**
   * Each conflict entry is a URL and a type joined by the separator, and only entries whose type
   * matches conflictType, ignoring case, are kept. In used mode a first-URL row is prepended, the
   * file is always written and false is returned. Otherwise the file is written and true returned
   * only if some entry matched. Any exception, such as an entry without a separator, gives false.
   * filename is relative to folder.
   */
  private boolean writeConflictFile( ArrayList<String> conflicts, String conflictType, String filename, String keyword, String firstUrl , boolean used){
    ArrayList<String> rows = new ArrayList<String>();
    if(used)
      rows.add(firstUrl + "t,m,tmt" + "First URL");
    try {
      for( String url : conflicts ){
        if( url.split("t,m,tmt")[1].equalsIgnoreCase(conflictType) ){
      	  rows.add(url.split("t,m,tmt")[0] + "t,m,tmt" + conflictType + "t,m,tmt" + "Conflicted URL");
        }
      }
      if(used){
        FileUtils.writeCsv( new String[]{conflictType, keyword }, null, null, false, folder + filename );  
    	FileUtils.writeCsv( new String[]{"URL's Found"}, null, rows, true, folder + filename );
        return false;
      }
      if(!rows.isEmpty()){
        FileUtils.writeCsv( new String[]{conflictType, keyword }, null, null, false, folder + filename );  
        FileUtils.writeCsv( new String[]{"URL's Found", "Conflict Type"}, null, rows, true, folder + filename );
        return true;
      }
    } catch(Exception e){
    }
    return false;
  }
  
  /**
   * filename here is a full path, unlike in writeConflictFile. The keyword row is added to the
   * caller's list.
   */
  private void writeKeywordFile( ArrayList<String> rows, String keyword, String filename ){
	rows.add(keyword);
	FileUtils.writeCsv( new String[]{"Keyword", "Location"}, null, rows, false, filename );
  }

  /**
   * This method is synchronized because pool threads call it concurrently. progressValue starts at
   * 1, so after total calls it equals total + 1, and the pool is shut down; jobs already queued
   * still run.
   */
  public synchronized void advanceProgress(ProgressDialog progress){
    progress.setProgress(progressValue++);
	if(((progressValue-1) == total) && executor != null)
	  executor.shutdown();
  }
  
  private void runExportThreads(ArrayList<String> rows,String fileName,ProgressDialog progress){
    int count, poolSize, i;
	ArrayList<String> chunk;
	ExportTask exportTask;
	// The maximum is reset to the built row count, which equals the table row count used as total.
	progress.setMaximum(rows.size());
	count = 1000;
	// 2500 rows give 3 threads with chunks of 1000, 1000 and 500. Exactly 2000 rows give 3 threads
	// with an empty last chunk.
	poolSize = rows.size()/count + 1;
    executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(poolSize);
	for(i=0;i<poolSize;++i){
	  chunk = takeChunk(count, rows);
	  exportTask = new ExportTask(this, chunk, fileName, progress);
	  executor.execute(exportTask);
	}
  }
  
  /**
   * Removes up to count rows from the front of rows, so successive calls hand out disjoint chunks
   * and empty the list.
   */
  private ArrayList<String> takeChunk(int count, ArrayList<String> rows){
    int j;
	ArrayList<String> chunk = new ArrayList<String>();
	for (j = 0; j < count; ++j) {
      if (rows.isEmpty()) {
        return chunk;
      }
      chunk.add(rows.remove(0));
    }
	return chunk;
  }
  
  /**
   * Builds each row of a chunk and advances the shared progress once per row. It then writes them
   * all with no header and the flag true.
   */
  public void exportRows(ArrayList<String> rows, String fileName, ProgressDialog progress){
	ArrayList<String> exportRows = new ArrayList<String>();
	for(String row : rows){
      row = buildExportRow(row);
      exportRows.add(row);
      advanceProgress(progress);
      }
    FileUtils.writeCsv(null, null, exportRows, true, fileName); 
  }
  
  public JTable getTable(){
    return table;  
  }
  
  public String[] getColumnNames(){
    // The first column name is dropped here just as in the export header.
    String[] columns = new String[ model.getColumnNames().length - 1 ];
    System.arraycopy(model.getColumnNames(), 1, columns, 0, model.getColumnNames().length - 1);
    return columns;
  }
  
  public void clearSearch(){
    searchField.setText("");
  }

  public void setExportEnabled( boolean enabled ){
    exportButton.setEnabled( enabled );
  }
}
