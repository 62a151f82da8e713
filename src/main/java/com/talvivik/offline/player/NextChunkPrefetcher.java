/*
 * Runs on an AsyncTask background thread to prepare the chunk after the ChunkCache's current one,
 * so the next nextChunkPath call can find it already in the cache folder. It reads currentChunk,
 * folderName, the two name lists and xmlCodec straight from the shared ChunkCache, which
 * nextChunkPath creates it for and launches after each step.
 */
package com.talvivik.offline.player;

import android.os.AsyncTask;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.File;

/**
 * Raw AsyncTask: execute arguments are ignored and the result is always null.
 */
final class NextChunkPrefetcher extends AsyncTask {
   private ChunkCache cache;

   NextChunkPrefetcher(ChunkCache cache) {
      this.cache = cache;
   }

   // Decodes the chunk after the current one into the cache folder ahead of time.
   private Void prefetchNextChunk() {
      // currentChunk is read when the task runs, not when it was launched, so it may already have
      // moved on.
      if(this.cache.currentChunk < this.cache.encodedNames.size()) {
         int nextIndex = this.cache.currentChunk + 1;
         File target = null;

         try {
            String message = "chunk2 nextToNext localCount : " + nextIndex;
            Log.e("aplayer", message);
            // When the current chunk is the last one, nextIndex equals the list size, this get
            // throws, target stays null and nothing further is logged.
            target = new File(DataUtil.datapath + "/" + DataUtil.DCRFLDR, ((String)this.cache.plainNames.get(nextIndex)).replaceAll("==", "").replaceAll("=", "").trim());
            if(!target.exists()) {
               String sdPath;
               String internalPath;
               if(DataUtil.IS_SDCARD) {
                  sdPath = DataUtil.datapath;
                  internalPath = DataUtil.internaldatapath;
               } else {
                  internalPath = DataUtil.datapath;
                  sdPath = null;
               }

               // Unlike nextChunkPath, the internal source below is also passed to stnFile when
               // present, even if an SD source was already used.
               if(sdPath != null) {
                  File sdSource = new File(sdPath + "/" + this.cache.folderName, ((String)this.cache.encodedNames.get(nextIndex)).replaceAll("==", "").replaceAll("=", "").trim());
                  Log.e("pathsd", "nextToNext pathsd " + sdSource.getAbsolutePath());
                  if(sdSource.exists()) {
                     this.cache.xmlCodec.stnFile(sdSource, target);
                  }
               }

               if(internalPath != null) {
                  File internalSource = new File(internalPath + "/" + this.cache.folderName, ((String)this.cache.encodedNames.get(nextIndex)).replaceAll("==", "").replaceAll("=", "").trim());
                  StringBuilder pathMessage = new StringBuilder("nextToNext pathint ");
                  Log.e("pathint", pathMessage.append(internalSource.getAbsolutePath()).toString());
                  if(internalSource.exists()) {
                     this.cache.xmlCodec.stnFile(internalSource, target);
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         if(target != null) {
            StringBuilder flagMessage = new StringBuilder("nextToNext flag ");
            String finalMessage = flagMessage.append(target.getAbsolutePath().trim()).toString();
            Log.e("final path", finalMessage);
         }
      }

      return null;
   }

   @Override
   protected final Object doInBackground(Object[] params) {
      return this.prefetchNextChunk();
   }
}
