/*
 * Builds a full-screen, untitled welcome popup on a caller-supplied AlertDialog, showing the
 * stored user name and a greeting chosen by whether a "newuser" preference exists. Three buttons
 * close it, and two of them first track a NavigationEvent. Any dismissal stores a "welcome" entry
 * in PreferenceManager2. The constructor does all setup; show and dismiss post to a Handler, so
 * the real show or dismiss runs on the constructing thread's looper.
 */
package com.talvivik.offline.reward.help;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.R;
import com.talvivik.offline.events.AnalyticsTracker;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.PreferenceManager2;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;
import com.talvivik.offline.events.NavigationEvent;

public final class WelcomeDialog
{
	AlertDialog dialog;
	private LayoutInflater inflater;
	private View view;
	private TextView userLabel;
	private TextView userNameText;
	private TextView descriptionText;
	private LinearLayout myRewardButton;
	private LinearLayout browseButton;
	private LinearLayout updateNumberButton;	
	private Handler handler=null;	
	 
 public WelcomeDialog(AlertDialog dialog,LayoutInflater inflater) 
 {	 
	
       this.dialog = dialog;       
       
       this.handler = new Handler();
       Provider.getInstance().register(this);
       this.inflater = inflater;       
       
       view = inflater.inflate(R.layout.rewardwelcome_popup, null);
       
       
       userLabel = (TextView) view.findViewById(R.id.userTxt);
       userLabel.setTypeface(Util.fontDrukText_Medium);
       
       userNameText = (TextView) view.findViewById(R.id.userNameTxt);
       userNameText.setTypeface(Util.fontDrukText_Medium);
       
       // A null stored name leaves the label blank. Otherwise the value is fetched again for
       // display rather than held in a local.
       if(UserService.retrieveString("usernametext")!= "" && UserService.retrieveString("usernametext")!= null)
       userNameText.setText(UserService.retrieveString("usernametext"));
       else
       userNameText.setText("");
       
       
       descriptionText = (TextView) view.findViewById(R.id.welcomeDesc);
       descriptionText.setTypeface(Util.fontSimplonBP_Regular);
       // Placeholder text, which setWelcomeText at the end of the constructor always overwrites.
       descriptionText.setText(R.string.rew_welcome_txt1);        
       
       this.dialog.setView(view);
	    
	   handler=new Handler();
	   
	   // Cancelable, so the back key can close it; that path also reaches the dismiss listener
	   // below.
	   this.dialog.setCancelable(true);
       this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       this.dialog.getContext().setTheme(android.R.style.Theme_Light);
      	  	
       this.dialog.getWindow().setLayout(Util.screenwidth,Util.screenheight);

       this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
       
       // A cancel also ends in a dismiss, so the "welcome" entry is written whichever way the
       // popup closes, including the buttons' posted dismiss.
       this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
       {

           @Override
           public void onDismiss(DialogInterface dialog) 
           { 
        	   // Written on every close, so each time the popup is shown, the same entry is
        	   // written again.
        	   PreferenceManager2 pm = PreferenceManager2.getInstance(TalvivikApplication.appContext);
        	   pm.put(new KeyStore("welcome", "true", "welcome"));
           }
       });	
         
    // --- the myreward button        
       
       myRewardButton=(LinearLayout) view.findViewById(R.id.myRewardBtn);
	   // Unlike HowToEarnDialog's reward button, this one closes regardless of network state.
	   myRewardButton.setOnClickListener(new View.OnClickListener() 
	   {
			
			
			public void onClick(View arg0) 
			
			{
				NavigationEvent event=new NavigationEvent();
				event.setName("reward");   
				AnalyticsTracker.getInstance().track(event);
		       
		       dismiss();
			}
		});
	
	// --- the myreward button     
	   
	// --- the browse button
		
	   browseButton=(LinearLayout) view.findViewById(R.id.browseBtn);
	   browseButton.setOnClickListener(new View.OnClickListener() 
	   {			
			public void onClick(View arg0) 
			{
				dismiss();
			}
		});
	
	// --- the browse button
	
	// --- the update number button
	
	   updateNumberButton=(LinearLayout) view.findViewById(R.id.updateNumberBtn);
	   updateNumberButton.setOnClickListener(new View.OnClickListener() 
	   {			
			public void onClick(View arg0) 
			
			{   NavigationEvent event=new NavigationEvent();
				event.setName("setting");   
				AnalyticsTracker.getInstance().track(event);
				
				dismiss();
			}
		});
	
	// --- the update number button
		   
	// --- check for the first time user	   
	   
	   if(PreferenceManager2.getInstance(TalvivikApplication.appContext).get("newuser")!=null)
	   setWelcomeText(true);
	   else
	   setWelcomeText(false);
		   
	// --- check for the first time user	   
	   
}
	 
	 
	 /**
	  * Both branches build the same string: the resource text, one space, then Util.getVersion,
	  * parsed as HTML. They differ only in using rew_welcome_txt1 for new users and
	  * rew_welcome_txt2 otherwise. For example, resource text "Hi" with version "X" gives the HTML
	  * "Hi X".
	  */
	 private void setWelcomeText(boolean isNewUser)
	 {
		 if(isNewUser)
		 {
		 // Before Android N only the one-argument Html.fromHtml exists. From N on, the flags
		 // overload is used with FROM_HTML_MODE_COMPACT, which separates block elements with
		 // single line breaks.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 
		 {
		    descriptionText.setText(Html.fromHtml(new StringBuilder().append(dialog.getContext().getResources().getString(R.string.rew_welcome_txt1)).append(" ").append(Util.getVersion(dialog.getContext())).toString()));     
		   
		 }
		 else 
		 {
		    descriptionText.setText(Html.fromHtml(new StringBuilder().append(dialog.getContext().getResources().getString(R.string.rew_welcome_txt1)).append(" ").append(Util.getVersion(dialog.getContext())).toString(), Html.FROM_HTML_MODE_COMPACT));
		 }
		 }
		 else
		 {
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 
			 {
			    descriptionText.setText(Html.fromHtml(new StringBuilder().append(dialog.getContext().getResources().getString(R.string.rew_welcome_txt2)).append(" ").append(Util.getVersion(dialog.getContext())).toString()));     
			   
			 }
			 else 
			 {
			    descriptionText.setText(Html.fromHtml(new StringBuilder().append(dialog.getContext().getResources().getString(R.string.rew_welcome_txt2)).append(" ").append(Util.getVersion(dialog.getContext())).toString(), Html.FROM_HTML_MODE_COMPACT));
			 }
			 
		 }
		 
	 }
	 

	 public final void show ()
	 {		     
	        // Posting allows show to be called from any thread, and isShowing guards against a
	        // second show.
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
	        // Only a dialog that is actually showing is dismissed, so the dismiss listener's
	        // preference write happens at most once per show.
	        this.handler.post(new Runnable()
	        {
	            @Override
	            public void run()
	            {
                  if (dialog.isShowing())
                  {                	 
                	 dialog.dismiss();                	                    	
                  }
              }
	        });	     
	 }

}
