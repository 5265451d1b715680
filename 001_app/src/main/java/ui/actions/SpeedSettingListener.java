/*
 * Shows the speed dialog, then applies the chosen crawl speed and delay to shared settings and to
 * a running crawler.
 */
package ui.actions;

import core.AppFlags;
import config.AppState;

import crawler.Crawler;

import util.ThrottleSettings;

import app.ui2.SpiderMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JOptionPane;

import app.dialog.SpeedPanel;

public class SpeedSettingListener implements ActionListener, Serializable {
	
   private final Crawler crawler;
   private boolean turbo=false;
   public SpeedSettingListener(Crawler crawler) {
       this.crawler = crawler;
       AppState.speedPanel = new SpeedPanel();
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
       JOptionPane.showMessageDialog(null, AppState.speedPanel, "Set Spider Speed", JOptionPane.INFORMATION_MESSAGE);
       int speed = AppState.speedPanel.getSpeedSlider().getValue();
       this.applySpeed(speed);
       // The delay slider is read as seconds and stored in milliseconds, so 3 becomes 3000.
       ThrottleSettings.delayMillis = AppState.speedPanel.getDelaySlider().getValue() * 1000;
       AppState.crawlSpeed = speed;
       if(speed>0){
       	// The shared speed is stored whatever its value, but a running crawler is changed only for
       	// speeds above zero.
       	if(AppFlags.crawling){	  		           		
       		crawler.setSpeed(speed);
       	}
       }
   }
   
   private void applySpeed(int speed){
    	// Speeds above 10 switch turbo on, and 10 or below switch it off; the menu flag decides
    	// whether a change, and its message, happens at all.
    	if(speed>10){//turbo       		
    		if(!SpiderMenu.turboEnabled){
    			JOptionPane.showMessageDialog(null, "Turbo Crawl Enabled.");
    			AppFlags.turbo=true;
    			turbo=true;
    			SpiderMenu.setTurboSelected(true);    			
    		}
    	}else if(speed<=10){
    		if(SpiderMenu.turboEnabled){
    			JOptionPane.showMessageDialog(null, "Turbo Crawl Disabled.");
    			AppFlags.turbo=false;
    			turbo=false;
    			SpiderMenu.setTurboSelected(false);    			
    		} 
    	}   	
    }//applyspeed
   
}
