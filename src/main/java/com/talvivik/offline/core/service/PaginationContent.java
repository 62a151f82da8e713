/*
 * Pages through a remote movie listing and mirrors it into MovieDatabase. A caller sets url,
 * optionally page, items and a listener, then calls load or loadAsync. load signs the request path
 * with an MD5 hash, and downloadData fetches and parses one page and stores its movies. While
 * pages keep returning results, downloadData advances the offset and calls load again. The
 * listener hears onLoad for each stored page, onAllItemsLoad when a page is empty or unparsable,
 * and onError when a request fails.
 */
package com.talvivik.offline.core.service;

import android.os.AsyncTask;
import android.util.Log;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.MovieResponse;
import com.talvivik.offline.json.MovieResponseJson;
import com.talvivik.offline.log.util.Md5Util;
import com.talvivik.offline.storage.KeyStore;
import com.talvivik.offline.storage.KeyStoreManager;
import com.talvivik.offline.storage.MovieDatabase;
import com.talvivik.offline.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class PaginationContent {
  private String baseurl = "";
  private String date;
  /**
   * An offset rather than a page number: it grows by items after each stored page, so it runs 0,
   * 10, 20 with the default size.
   */
  private int page =  0;
  private int items = 10;
  private PaginationContentListener listener;

  private String convertInputStreamToString(InputStream input) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
    String line = "";
    String result = "";
    // readLine strips line breaks, so the lines are joined with nothing between them.
    while ((line = reader.readLine()) != null) {
      result += line;
    }
    if (input != null)
      input.close();

    return result;
  }

  private String downloadData(String URL) throws IOException {

    String response = "";
    Log.e("maxdate","requestUrl "+URL);
    HttpURLConnection httpUrlConnection = null;
    URL url = new URL(URL);
    httpUrlConnection = (HttpURLConnection)url.openConnection();

    httpUrlConnection.setRequestProperty("Content-Type", "application/json");
    httpUrlConnection.setRequestProperty("Accept", "application/json");
    httpUrlConnection.setRequestMethod("GET");

    if (httpUrlConnection.getResponseCode() == 200) {
      InputStream inputStream = new BufferedInputStream(httpUrlConnection.getInputStream());
      response = convertInputStreamToString(inputStream);
      if(response != null) {
        Log.e("PaginationContent", "Length: response "+response.length()+" page "+page);
        Log.e("PaginationContent", "Length "+response);
        // The body is a single object; wrapping it in brackets lets the array parser return it as
        // a one-element list.
        response = "["+response+"]";
        ArrayList<MovieResponse> movieResponse = MovieResponseJson.getObjectArray(response);

        if(movieResponse!= null) {
          if(movieResponse.size() > 0  ) {
            if(movieResponse.get(0).getActive_Media_Ids() != null) {
              // When the response lists active ids, local movies outside that list are deleted,
              // and this runs even for the final empty page.
              MovieDatabase.getInstance(TalvivikApplication.appContext).deleteMoviesNotIn(movieResponse.get(0).getActive_Media_Ids());
              // save active media ids
              KeyStoreManager.getInstance(TalvivikApplication.appContext).save(
               new KeyStore(
                "inactids",
                movieResponse.get(0).getActive_Media_Ids(),
                "inactids"
               )
              );
            }
            if(movieResponse.get(0).getResult()!= null) {
              if (movieResponse.get(0).getResult().size() > 0) {
                MovieDatabase.getInstance(TalvivikApplication.appContext).saveMovies(movieResponse.get(0).getResult());
                if (this.listener != null) {
                  // onLoad receives the offset of the page just saved, before it is advanced.
                  this.listener.onLoad(page);
                }
                page += items;
                // Each further page is fetched by a nested call, so the count update in load runs
                // once per page as these calls return.
                load();
              } else {
                if (this.listener != null) this.listener.onAllItemsLoad();
              }
            }else
              if (this.listener != null) this.listener.onAllItemsLoad();
          }else
            if (this.listener != null) this.listener.onAllItemsLoad();
        }else
          if (this.listener != null) this.listener.onAllItemsLoad();
      }
    } else {
      // Any status other than 200 ends paging with onError and no database change.
      if(this.listener!= null)  this.listener.onError();

      httpUrlConnection.disconnect();

      httpUrlConnection.disconnect();
    }
    return "";
  }

  /**
   * Must be called before load: without it date stays null, and string concatenation would put the
   * text "null" into the path.
   */
  public void url(String url, String date) {
    this.baseurl = url;
    this.date = date;
  }

  public void page(int page){
    this.page = page;
  }

  public void items(int items){
    this.items = items;
  }

  public void setListener(PaginationContentListener listener) {
    this.listener = listener;
  }

  public void load() {
    if(this.baseurl != null) {
      // date is joined directly to the offset with no separator. For example, date "d", page 0 and
      // items 10 give "d0/10", and the URL becomes baseurl, then md5(Util.MD5 + "d0/10"), then
      // "/d0/10".
      String joinedurl = this.date+this.page+"/"+this.items;
      String completeurl = this.baseurl + Md5Util.md5(Util.MD5+joinedurl) + "/" + joinedurl;
      try {
        this.downloadData(completeurl);

        // Refreshes the shared total and the saved "MoviesCount" after every fetch, including one
        // that stored nothing.
        Util.TotalMoviesCount = MovieDatabase.getInstance(TalvivikApplication.appContext).countAllMovies();
        Log.e("TotalMoviesCount ",""+Util.TotalMoviesCount);
        UserService.saveInt("MoviesCount",Util.TotalMoviesCount);
      } catch (IOException e) {
        if(this.listener!= null)  this.listener.onError();
        e.printStackTrace();
      }
    } else {
      // Only a null base URL reaches here; the default "" passes the check.
      if(this.listener!= null)  this.listener.onError();
    }
  }

  /**
   * Runs load off the calling thread, so listener callbacks arrive on the task's background
   * thread.
   */
  public void loadAsync(){
    AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner(this);
    asyncTaskRunner.execute();
  }

  static class AsyncTaskRunner extends AsyncTask<String, String, String> {

    final PaginationContent content;
    AsyncTaskRunner(PaginationContent content) {
      this.content = content;
    }

    @Override
    protected String doInBackground(String... strings) {
      Log.e("Pagination Loading ", "AsyncTaskRunner");
      content.load();
      return "";
    }

    @Override
    protected void onPostExecute(String result) {
    }


    @Override
    protected void onPreExecute() {
    }


    @Override
    protected void onProgressUpdate(String... text) {
    }
  }

  /**
   * Carries the PaginationContent whose download failed, along with the message and cause.
   */
  public static class DownloadException extends Exception {
    final PaginationContent content;
    public DownloadException(PaginationContent content, String message) {
      super(message);
      this.content = content;
    }

    public DownloadException(PaginationContent content, String message, Throwable cause) {
      super(message, cause);
      this.content = content;
    }
  }

  public interface PaginationContentListener {
    public void onLoad(int page);
    public void onAllItemsLoad();
    public void onError();
  }
}
