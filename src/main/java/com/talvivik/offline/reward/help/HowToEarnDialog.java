/*
 * Builds a full-screen, untitled popup on a caller-supplied AlertDialog from the
 * rewardhowtoearn_popup layout, with four buttons that track navigation events and close it. The
 * constructor does all setup and sets the static shown flag before anything is displayed. Show and
 * dismiss only post work to a Handler, so the real show or dismiss happens later on that Handler's
 * looper thread. Each constructor call also stores a close hook under one fixed key in a static
 * map, which the static dismissAll drains.
 */
package com.talvivik.offline.reward.help;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.events.AnalyticsTracker;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.events.NavigationEvent;

import java.util.HashMap;
import java.util.Set;

public final class HowToEarnDialog
{
	AlertDialog dialog;
	private LayoutInflater inflater;
	private View view;
	private TextView title;
	private LinearLayout myRewardButton;
	private LinearLayout browseButton;
	private LinearLayout hideButton;
	private LinearLayout updateNumberButton;	
	/**
	 * Static, so it is shared by every instance. It is true from construction and becomes false
	 * once a posted dismiss finds the dialog showing or a dismissAll hook runs.
	 */
	public static boolean shown = false;
	private Handler handler=null;	
	private DismissCallback dismissCallback;
	/**
	 * Shared by all instances, and every constructor writes the same "howtoearn" key, so only the
	 * most recently built dialog's hook is kept.
	 */
	private static HashMap<String, DismissCallback> dismissCallbacks = new HashMap<String, DismissCallback>();
	
	
 public HowToEarnDialog(AlertDialog dialog,LayoutInflater inflater) 
 {	 
	
       this.dialog = dialog;
       
       shown = true;
       
       // Handler() binds to the looper of the constructing thread, so construction must happen on
       // a thread that has a looper.
       this.handler = new Handler();
       Provider.getInstance().register(this);
       this.inflater = inflater;     
       
       view = inflater.inflate(R.layout.rewardhowtoearn_popup, null);
       
       // --- the title
       
       title = (TextView) view.findViewById(R.id.topbarTitle);
       title.setTypeface(Util.fontDrukText_Medium);
       // --- the title
       
       
	   // --- the myreward button
	
	   myRewardButton=(LinearLayout) view.findViewById(R.id.myRewardBtn);
	   myRewardButton.setOnClickListener(new View.OnClickListener() 
	   {
			
			public void onClick(View arg0) 
			{
				NavigationEvent event=new NavigationEvent();
				event.setName("reward");   
				AnalyticsTracker.getInstance().track(event);
			     
		   		 // Closes only when some network is up and checkWifiPeer reports false; otherwise
		   		 // the event is still tracked and the popup stays open.
		   		 if(Util.checkWifiConnect() || Util.checkMobileDataConnect())
				 {
		   	     if(!Util.checkWifiPeer())
				 dismiss();
				 }   
				
			}
		});
	   
	
	// --- the myreward button
	
	
	// --- the browse button
	
	   browseButton=(LinearLayout) view.findViewById(R.id.browseBtn);
	   browseButton.setOnClickListener(new View.OnClickListener() 
	   {			
			public void onClick(View arg0) 
			{
				HowToEarnDialog.this.dismiss();
			}
		});
	
	// --- the browse button
	
	
	// --- the hide button
	
	   hideButton=(LinearLayout) view.findViewById(R.id.hideBtn);
	   hideButton.setOnClickListener(new View.OnClickListener() 
	   {			
			public void onClick(View arg0) 
			{
				HowToEarnDialog.this.dismiss();
			}
		});
	
	// --- the hide button
	
	// --- the update number button
	
	   updateNumberButton=(LinearLayout) view.findViewById(R.id.updateNumberBtn);
	   updateNumberButton.setOnClickListener(new View.OnClickListener() 
	   {			
			public void onClick(View arg0) 
			
			{   NavigationEvent event=new NavigationEvent();
				event.setName("setting");   
				AnalyticsTracker.getInstance().track(event);
				
				HowToEarnDialog.this.dismiss();
			}
		});
	
	// --- the update number button
	
	   this.dialog.setView(view);
	   
	   handler=new Handler();
	   
	   this.dialog.setCancelable(true);
       this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       this.dialog.getContext().setTheme(android.R.style.Theme_Light);
      	  	
       // Sized to the stored screen dimensions with a transparent window background, so only the
       // inflated layout's own drawing is visible.
       this.dialog.getWindow().setLayout(Util.screenwidth,Util.screenheight);

       this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
       
       this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
       {

           @Override
           public void onDismiss(DialogInterface dialog) 
           {
           }
       });
       
       dismissCallback = new DismissCallback() 
       {			
			@Override
			public void onDismissed() 
			{			
				// Cleared at once rather than inside the posted dismiss, so isShown reports false
				// before the dialog has actually closed.
				shown = false;
				HowToEarnDialog.this.dismiss();
			}
		};
		
		
		dismissCallbacks.put("howtoearn", dismissCallback);
		
}
	 
	 public static boolean isShown() 
	 {
		 return shown;
	 }
	 
		
	/**
	 * Runs each stored hook, which posts a dismiss, then empties the map; a second call before any
	 * new dialog is built does nothing.
	 */
	public static void dismissAll()
	{
		Set<String> ks = dismissCallbacks.keySet();
		for(String key : ks)
		{
			dismissCallbacks.get(key).onDismissed();
		}
		
		dismissCallbacks.clear();
	}
	 
	 public final void show ()
	 {		     
	        // Posting lets callers on any thread request a show, and the isShowing check makes
	        // repeated show calls harmless.
	        this.handler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {	                
                  
                  if (!dialog.isShowing())
                  {               
                	  dialog.show();
                  }
	            	
	            }
	        });	     
	 }
	 
	 public final void dismiss ()
	 {	        
	        this.handler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
                  if (dialog.isShowing())
                  {
                	  // The flag is cleared only here when the dialog is showing, so dismissing a
                	  // dialog that never appeared leaves shown true.
                	  shown = false;
                	  dialog.dismiss();
                  }
              }
	        });	     
	 }

}
