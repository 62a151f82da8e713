/*
 * Hook that HowToEarnDialog's static dismissAll calls to close a dialog.
 */
package com.talvivik.offline.reward.help;

public interface DismissCallback 
{
	void onDismissed();
}
