/*
 * Opens a web page in a browser when one of a fixed set of link labels is clicked, choosing the
 * page by the label's trimmed text compared case-insensitively.
 */
package ui.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import web.Browser;

public class LinkLabelListener extends MouseAdapter {
   
   private Browser opener = null;
    @Override
    public void mouseClicked(MouseEvent e) {
    	// The Browser is created lazily on the first click on any component and reused afterwards.
    	if(opener==null){
    		opener = new Browser();
    	}
        // Clicks on components that are not labels, and on labels whose text matches none of the
        // five names, do nothing.
        if (e.getComponent() instanceof JLabel) {
            final JLabel label = (JLabel) e.getComponent();
            if (label.getText().trim().equalsIgnoreCase("webbee")) {
                opener.openUrl("http://www.crawler-app.example/spider/");
            } else if (label.getText().trim().equalsIgnoreCase("@facebook")) {                
                opener.openUrl("https://www.facebook.com/crawlerapp");
            } else if (label.getText().trim().equalsIgnoreCase("@twitter")) {               
                opener.openUrl("https://twitter.com/crawlerapp");
            }else if(label.getText().trim().equalsIgnoreCase("user guide")) {    
            	opener.openUrl("http://www.crawler-app.example/spider/user-guide/custom-robots/");
            }else if(label.getText().trim().equalsIgnoreCase("read more")){       
            	opener.openUrl("https://www.crawler-app.example/spider/about-us/");
            }
        }
    }

}
