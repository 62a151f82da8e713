/*
 * Keeps a video's numbered chunk files ready for playback by turning per-chunk source files from
 * an SD or internal folder into plainly named files in a shared cache folder. currentChunk is the
 * cursor shared by seek, nextChunkPath and NextChunkPrefetcher: seek and the constructor place it
 * one before the chunk to play, and each nextChunkPath call advances it, prepares that chunk, then
 * starts the prefetcher for the following chunk. encodedNames and plainNames are parallel lists
 * indexed by the same position, so both must be filled before any lookup. deleteStaleChunks trims
 * the cache back to the current and next chunk.
 */
package com.talvivik.offline.player;

import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.RvXml;

import java.io.File;
import java.util.ArrayList;

public final class ChunkCache {
   public boolean isStarted;
   public int bufferCount;
   public int currentChunk;
   public int startPosition;
   public int chunkLength;
   public int chunkTotal;
   String folderName;
   private String basePath;
   private int skipOffset;
   ArrayList<String> encodedNames;
   ArrayList<String> plainNames;
   RvXml xmlCodec;
   private final String fileExtension;
   private boolean isPrepared;
   /**
    * Last index whose cache file was confirmed present or produced; nextChunkPath rolls
    * currentChunk back to it when an exception interrupts a step.
    */
   private int committedChunk;
   private boolean isSeeking;

   public final String getFolder() {
      return this.folderName;
   }

   /**
    * Walks plainNames by index and removes every cache-folder file except those for currentChunk
    * and currentChunk + 1, so at most the playing chunk and its prefetched successor stay on disk.
    */
   public final void deleteStaleChunks() {
      try {
         for(int i = 0; i < this.plainNames.size(); ++i) {
            boolean stale;
            // With currentChunk at -1, this keeps only index 0.
            if(i != this.currentChunk && i != this.currentChunk + 1) {
               stale = true;
            } else {
               stale = false;
            }

            if(stale) {
               File chunkFile = new File(DataUtil.datapath + "/" + DataUtil.DCRFLDR, this.plainNames.get(i));
               StringBuilder message = new StringBuilder("delete file");
               Log.e("aplayer", message.append(chunkFile.getAbsolutePath()).toString());
               if(chunkFile.exists()) {
                  try {
                     // The boolean from delete is ignored, so a file that cannot be removed is
                     // skipped without notice.
                     chunkFile.delete();
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Sets currentChunk one before the chunk containing progress and stores the position inside
    * that chunk in skipOffset; returns false and leaves currentChunk unchanged when that chunk's
    * source file is absent.
    */
   public final boolean seek(int progress) {
      boolean result = false;
      int chunkIndex;
      int tempCount;
      if(progress != 0 && progress > this.chunkLength) {
         Log.e("chunk2", "seek: progress" + progress);
         // Example with chunkLength 10 and progress 35: chunkIndex 3, skipOffset 5, tempCount 2,
         // so the next nextChunkPath call moves to chunk 3.
         chunkIndex = progress / this.chunkLength;
         this.skipOffset = progress % this.chunkLength;
         if(chunkIndex == 0) {
            tempCount = chunkIndex;
         } else {
            tempCount = chunkIndex - 1;
         }

         StringBuilder message = new StringBuilder("progress ").append(progress).append("chunk2 currentcount ");
         Log.e("aplayer", message.append(this.currentChunk).toString());
         Log.e("chunk2 ", " val " + chunkIndex + " skipTime " + this.skipOffset + " tempcount " + tempCount);
      } else {
         // A progress of zero, or one no larger than a chunk, restarts at -1 so chunk 0 is the one
         // checked and played next.
         this.skipOffset = 0;
         tempCount = -1;
         Log.e("aplayer", "chunk2 next zero");
      }

      if(this.isNextChunkExists(tempCount)) {
         StringBuilder message = new StringBuilder("isnextchunkexists : ");
         Log.e("aplayer", message.append(tempCount).toString());
         this.currentChunk = tempCount;
         result = true;
         return result;
      } else {
         return result;
      }
   }

   /**
    * Reports whether the source file for index + 1 exists, looking in the SD data folder first and
    * then the internal one; index must be below size - 1 so index + 1 is valid.
    */
   private boolean isNextChunkExists(int index) {
      Log.e("aplayer", "chunk2 next");
      int size = this.encodedNames.size();
      if(index < size - 1) {
         int nextIndex = index + 1;
         try {
            Log.e("aplayer", "chunk2 next currentcount " + nextIndex);
            String sdPath = null;
            String internalPath;
            if(DataUtil.IS_SDCARD) {
               sdPath = DataUtil.datapath;
               internalPath = DataUtil.internaldatapath;
            } else {
               internalPath = DataUtil.datapath;
            }

            boolean exists = false;
            if(sdPath != null) {
               // The file name is the encoded name with every '=' removed and surrounding
               // whitespace trimmed.
               exists = (new File(sdPath + "/" + this.folderName, this.encodedNames.get(nextIndex).replaceAll("==", "").replaceAll("=", "").trim())).exists();
               Log.e("aplayer", "pathsd " + sdPath);
               Log.e("aplayer", "flag  " + exists);
            }

            if(internalPath != null && !exists) {
               exists = (new File(internalPath + "/" + this.folderName, this.encodedNames.get(nextIndex).replaceAll("==", "").replaceAll("=", "").trim())).exists();
               Log.e("aplayer", "pathint " + internalPath);
               Log.e("aplayer", "flag  " + exists);
            }

            return exists;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return false;
   }

   /**
    * Removes every file in the shared cache folder regardless of which chunk list created it; a
    * failing delete is logged and the loop continues.
    */
   public static void clearDownloads() {
      try {
         File folder = new File(DataUtil.datapath + "/" + DataUtil.DCRFLDR);
         if(folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            int count = files.length;
            int index = 0;

            while(true) {
               if(index >= count) {
                  break;
               }

               try {
                  files[index].delete();
               } catch (Exception e) {
                  e.printStackTrace();
               }

               ++index;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Moves to the next chunk, decoding it into the cache folder if needed, and returns its path.
   public final String nextChunkPath() {
      Log.e("aplayer", "chunk2 next :");
      // Past the end of the list the cursor resets to -1, so a later call starts again from chunk
      // 0.
      if(this.currentChunk < this.encodedNames.size()) {
         boolean found = true;
         File target;
         try {
            // Incrementing before the lookup means a cursor of -1 yields chunk 0; when the cursor
            // is already the last index the get below throws, and the catch restores
            // committedChunk and returns null.
            ++this.currentChunk;
            if(this.currentChunk < 0) {
               this.currentChunk = 0;
            }

            StringBuilder message = new StringBuilder("chunk2 next currentcount : ");
            Log.e("aplayer", message.append(this.currentChunk).toString());
            target = new File(DataUtil.datapath + "/" + DataUtil.DCRFLDR, this.plainNames.get(this.currentChunk).replaceAll("==", "").replaceAll("=", "").trim());
            // An existing cache file is reused as is, and found keeps its initial true.
            if(target.exists()) {
               this.committedChunk = this.currentChunk;
            } else {
               String sdPath;
               String internalPath;
               if(DataUtil.IS_SDCARD) {
                  sdPath = DataUtil.datapath;
                  internalPath = DataUtil.internaldatapath;
               } else {
                  internalPath = DataUtil.datapath;
                  sdPath = null;
               }

               // The SD folder is tried first; the internal folder is consulted only when no SD
               // source was found.
               if(sdPath != null) {
                  File source = new File(sdPath + "/" + this.folderName, this.encodedNames.get(this.currentChunk).replaceAll("==", "").replaceAll("=", "").trim());
                  Log.e("pathsd", "pathsd " + source.getAbsolutePath());
                  if(source.exists()) {
                     this.xmlCodec.stnFile(source, target);
                     this.committedChunk = this.currentChunk;
                     found = true;
                  } else {
                     found = false;
                  }

                  Log.e("pathsd", "pathsd flag " + found);
               } else {
                  found = false;
               }

               if(internalPath != null && !found) {
                  File source = new File(internalPath + "/" + this.folderName, this.encodedNames.get(this.currentChunk).replaceAll("==", "").replaceAll("=", "").trim());
                  Log.e("pathint", "pathint " + source.getAbsolutePath());
                  if(source.exists()) {
                     this.xmlCodec.stnFile(source, target);
                     this.committedChunk = this.currentChunk;
                     found = true;
                  }

                  Log.e("pathint", "pathint flag " + found);
               }
            }

            (new NextChunkPrefetcher(this)).execute(new Void[0]);
         } catch (Exception e) {
            this.currentChunk = this.committedChunk;
            e.printStackTrace();
            Log.e("final path", "flag " + false);
            return null;
         }

         StringBuilder flagMessage = new StringBuilder("flag ");
         Log.e("final path", flagMessage.append(found).toString());
         return !found?null:target.getAbsolutePath().trim();
      } else {
         this.currentChunk = -1;
         return null;
      }
   }

   public ChunkCache(String folderName, int startPosition, int chunkTotal, int chunkLength) {
      super();
      this.fileExtension = ".mp4";
      this.currentChunk = 0;
      this.isPrepared = false;
      this.committedChunk = 0;
      this.isSeeking = false;
      this.isPrepared = false;
      this.xmlCodec = new RvXml();
      this.folderName = folderName;
      String path;
      if(DataUtil.IS_SDCARD) {
         path = DataUtil.datapath;
      } else {
         path = DataUtil.internaldatapath;
      }

      // basePath takes internaldatapath when IS_SDCARD is false, whereas the chunk lookups use
      // datapath in that case.
      this.basePath = path;
      this.chunkTotal = chunkTotal;
      this.chunkLength = chunkLength;
      this.encodedNames = new ArrayList<String>();
      this.plainNames = new ArrayList<String>();
      // Names must be built before seek, because seek checks encodedNames for the target chunk.
      this.buildChunkNames();
      this.startPosition = startPosition;
      // A start within the first chunk, or a zero chunk length, starts at -1 so the first
      // nextChunkPath() yields chunk 0.
      if(startPosition > chunkLength) {
         if(chunkLength != 0) {
            this.seek(startPosition);
         } else {
            this.currentChunk = -1;
         }
      } else {
         this.currentChunk = -1;
      }
   }

   /**
    * Fills both lists for indices 0 to chunkTotal - 1 from the pattern folderName_index.mp4, the
    * encoded one through xmlCodec.cinString with its key and IV.
    */
   private void buildChunkNames() {
      int index = 0;

      while(true) {
         if(index < this.chunkTotal) {
            try {
               // If cinString throws, neither name is added for that index, so the lists stay the
               // same length but later positions no longer match chunk numbers.
               String encodedName = this.xmlCodec.cinString(this.xmlCodec.getKey(), this.xmlCodec.getIv(), (this.folderName + "_" + index + ".mp4").replaceAll("==", "").replaceAll("=", "").trim());
               this.encodedNames.add(encodedName);
               String plainName = (this.folderName + "_" + index + ".mp4").replaceAll("==", "").replaceAll("=", "").trim();
               this.plainNames.add(plainName);
            } catch (Exception e) {
               e.printStackTrace();
            }

            ++index;
            continue;
         }

         return;
      }
   }
}
