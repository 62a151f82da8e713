/*
 * Builds a full-screen, untitled help popup on a caller-supplied AlertDialog, choosing its image
 * from two reward flags read through RewardManager, and closes it on a tap in the main layout. The
 * constructor does all setup. Show and dismiss post to a Handler, so the real work runs on the
 * constructing thread's looper. The nested listener and Runnable classes carry the same close,
 * no-op, show and dismiss logic as the anonymous ones, each holding the wrapper passed to its
 * constructor.
 */
package com.talvivik.offline.reward.help;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvivik.offline.R;
import com.talvivik.offline.reward.RewardManager;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

public final class RewardHelpImageDialog
{
	private LayoutInflater inflater;
	private ImageView helpImage;
	private View view;
	AlertDialog dialog;
	private RelativeLayout mainLayout;
	private Handler handler=null;	
	
 public RewardHelpImageDialog(AlertDialog dialog,LayoutInflater inflater) 
 {	 
	
       this.dialog = dialog;       
       this.handler = new Handler();
       Provider.getInstance().register(this);
       this.inflater = inflater;  
       
       //  set up the help image
       
       view=inflater.inflate(R.layout.reward_nodownload_help, null);
       helpImage = (ImageView) this.view.findViewById(R.id.help_img);
       // This is a default image, and every branch of the flag checks below replaces it.
       helpImage.setImageResource(R.drawable.reward_all_help);
       // set up the help image
       
       
     //  set up main layout
       
       mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
       // A tap anywhere in main_layout closes the popup through the posted dismiss.
       mainLayout.setOnClickListener(new View.OnClickListener() 
       {			
			public void onClick(View arg0)
			{
				RewardHelpImageDialog.this.dismiss();
			}
		});
       
       //  set up main layout
	   
	   this.dialog.setView(view);
	    
	   handler=new Handler();
	   
	   // choose the help image from the reward flags
	   RewardManager.refresh();
	   
	   // Selection, traced: with neither "dm" nor "wfm" set the image is reward_share_help, with
	   // only "wfm" it is reward_nodownload_help, with only "dm" it is reward_nowatch_help, and
	   // with both it is reward_all_help.
	   boolean noFlagSet = false;
	   // When "dm" is set, "wfm" is not read here, so noFlagSet stays false and the else branch
	   // decides.
	   if(!RewardManager.isFlagSet("dm"))
	   {
		   RewardManager.refresh();
		   noFlagSet = !RewardManager.isFlagSet("wfm");
	   }
	   
	   if(noFlagSet)
	   this.helpImage.setImageResource(R.drawable.reward_share_help);	   		   	   	  
	   else 
	   {			   		   
		   RewardManager.refresh();
		   
		   if(!RewardManager.isFlagSet("dm"))
		   this.helpImage.setImageResource(R.drawable.reward_nodownload_help);
		   else 
		   {						   		   
			   RewardManager.refresh();
			   
			   if(!RewardManager.isFlagSet("wfm"))
			   this.helpImage.setImageResource(R.drawable.reward_nowatch_help);
			   else
			   this.helpImage.setImageResource(R.drawable.reward_all_help);
		   }		   
	   	}   
	   
	   this.dialog.setCancelable(true);
       // Requested in the constructor, before the first show, while the dialog's content can still
       // take window features.
       this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       
       this.dialog.getContext().setTheme(android.R.style.Theme_Light);
      	  	
       this.dialog.getWindow().setLayout(Util.screenwidth,Util.screenheight);

       this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
       
       this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
       {

           @Override
           public void onDismiss(DialogInterface dialog) 
           {        	   
           }
       });		
}	 

	 public final void show ()
	 {		     
	        // The isShowing check makes repeat calls harmless; unlike HowToEarnDialog, there is no
	        // static shown flag to keep in step.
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
                	 dialog.dismiss();                	                    	
                  }
              }
	        });	     
	 }

	/**
	 * Click listener that calls the wrapper's dismiss, so the close still goes through the
	 * Handler.
	 */
	static final class DismissClickListener implements View.OnClickListener {
		private RewardHelpImageDialog helper;

		DismissClickListener(RewardHelpImageDialog helper) {
			this.helper = helper;
		}


		@Override
		public final void onClick(View view) {
			this.helper.dismiss();
		}
	}

	/**
	 * Dismiss listener with no action, matching the one the constructor sets.
	 */
	static final class EmptyDismissListener implements DialogInterface.OnDismissListener {
		private RewardHelpImageDialog helper;

		EmptyDismissListener(RewardHelpImageDialog helper) {
			this.helper = helper;
		}

		@Override
		public final void onDismiss(DialogInterface dialogInterface) {
		}
	}

	/**
	 * Shows the wrapper's dialog if it is not already showing. Unlike show it does not post, so it
	 * acts on whatever thread calls run.
	 */
	static final class DialogShower implements Runnable {
		private RewardHelpImageDialog helper;

		DialogShower(RewardHelpImageDialog helper) {
			this.helper = helper;
		}

		@Override
		public final void run() {
			if (!this.helper.dialog.isShowing()) {
				this.helper.dialog.show();
			}
		}
	}

	/**
	 * Closes the wrapper's dialog if it is showing, on whatever thread calls run, without going
	 * through the Handler.
	 */
	static final class DialogDismisser implements Runnable {
		private RewardHelpImageDialog helper;

		DialogDismisser(RewardHelpImageDialog helper) {
			this.helper = helper;
		}

		@Override
		public final void run() {
			if (this.helper.dialog.isShowing()) {
				this.helper.dialog.dismiss();
			}
		}
	}
}
