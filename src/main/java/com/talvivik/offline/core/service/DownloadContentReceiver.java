/*
 * Passes results sent to this ResultReceiver on to one settable Receiver callback. Results are
 * delivered through the Handler given at construction and are dropped while no receiver is set.
 */
package com.talvivik.offline.core.service;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

public class DownloadContentReceiver extends ResultReceiver {
 private DownloadContentReceiver.Receiver mReceiver;

        public DownloadContentReceiver(Handler handler) {
                super(handler);

        }

  public void setReceiver(DownloadContentReceiver.Receiver receiver) {
mReceiver = receiver;

        }

  public interface Receiver {
                public void onReceiveResult(int resultCode, Bundle resultData);
        }

  @Override
protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Until setReceiver is called, or after it is set to null, results are silently
                // discarded.
                if (mReceiver != null) {
                   mReceiver.onReceiveResult(resultCode, resultData);
                }
        }

 }
