/*
 * Collects video file paths from a movieshare folder under DataUtil.rootPath, creating the folder
 * when it is absent, and exposes a list of Ready items built from that scan.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.model.Ready;
import com.talvivik.offline.utils.DataUtil;
import com.talvivik.offline.utils.Log;

import java.io.File;
import java.util.ArrayList;

public class MyMovieService {

  public MyMovieService()
  {
  }
  /**
   * Returns the paths of the .mp4 files in the movieshare folder, creating the folder if it is missing.
   */
  private static ArrayList<String> getVideoFileNames() {
    ArrayList<String> videos = new ArrayList<String>();

    final File rootPath = new File(DataUtil.rootPath);
    final File rootFolder = new File(rootPath, "/movieshare");
    // A folder created on this call is not scanned, so the first call after creation returns no
    // paths.
    if(!rootFolder.exists())
    {
      if(rootFolder.mkdirs())
      {
        System.out.println("New Folder Created");
      }
    }else {

      if(rootFolder.listFiles()!= null) {
        for (File f : rootFolder.listFiles()) {
          if (f.isFile()) {
            Log.i("TAG", "f.getAbsolutePath()" + f.getAbsolutePath());
            Log.i("TAG", "f.getPath()" + f.getPath());
            // Matches ".mp4" anywhere in the absolute path, not only at its end, and the check is
            // case-sensitive.
            if (f.getAbsolutePath().indexOf(".mp4") >= 0)
              videos.add(f.getAbsolutePath());
          }
        }
      }
    }
    return videos;
  }

  public static ArrayList<Ready> getVideos() {

    ArrayList<Ready> items = new ArrayList<Ready>();

    // Calling this always runs the folder scan, including its side effect of creating the folder.
    for (String video : getVideoFileNames()) {
    }
    return items;
  }
}
