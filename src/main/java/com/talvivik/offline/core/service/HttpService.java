package com.talvivik.offline.core.service;

import android.os.AsyncTask;

import com.talvivik.offline.utils.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class HttpService {
    private HttpAsyncTaskGet getTask;
    private HttpAsyncTaskPost postTask;

    public HttpService() {
    }

    public void cancel(Map<String, String> extra) {

    }

    /**
     * An empty ip is logged, then the method returns before any task is created, so onEvent is
     * never called. setListener must run before execute because doInBackground reads the listener.
     */
    public void get(String ip, String path, HttpResponse onEvent) {
        Log.i("TAGIP", "http://" + ip + ":8888/" + path);
        if (ip.length() == 0)
            return;
        // getTask keeps only the latest task; starting a new one does not stop an earlier one
        // still running.
        getTask = new HttpAsyncTaskGet(this);
        getTask.setListener(onEvent);
        getTask.execute("http://" + ip + ":8888/", path);
    }

    public void post(String ip, String path, String json, HttpResponse onEvent) {
        Log.i("TAGIP", "http://" + ip + ":8888/" + path + json);
        if (ip.length() == 0)
            return;
        // As with getTask, only the latest post task is kept.
        postTask = new HttpAsyncTaskPost(this);
        postTask.setListener(onEvent);
        postTask.execute("http://" + ip + ":8888/", path, json);
    }

    static class HttpAsyncTaskGet extends AsyncTask<String, Void, String> {
        final HttpService service;
        HttpResponse httpResponse;

        HttpAsyncTaskGet(HttpService service) {
            this.service = service;
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                String BaseUrl = uri[0];
                // No converter factory is added, so the interfaces can only use ResponseBody and
                // RequestBody, which Retrofit handles by default.
                Retrofit rf = new Retrofit.Builder()
                        .baseUrl(BaseUrl)
                        .build();
                RetrofitGetService retrofitGetService = rf.create(RetrofitGetService.class);
                Call<ResponseBody> call = retrofitGetService.contributors(uri[1]);
                try {
                    Response<ResponseBody> response = call.execute();
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it.
                        String result = response.body().string();
                        if (httpResponse != null) httpResponse.OnResponse(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result goes to the listener rather than to onPostExecute, so the null return
            // carries nothing.
            return null;
        }

        public void setListener(HttpResponse onEvent) {
            httpResponse = onEvent;
        }
    }

    static class HttpAsyncTaskPost extends AsyncTask<String, Void, String> {
        final HttpService service;
        HttpResponse httpResponse;

        HttpAsyncTaskPost(HttpService service) {
            this.service = service;
        }

        @Override
        protected String doInBackground(String... uri) {
            try {
                String BaseUrl = uri[0];
                Retrofit rf = new Retrofit.Builder()
                        .baseUrl(BaseUrl)
                        .build();
                RetrofitPostService retrofitPostService = rf.create(RetrofitPostService.class);
                // The json argument is sent as a text/plain body, not as application/json.
                RequestBody description = RequestBody.create(MediaType.parse("text/plain"), uri[2]);
                Call<ResponseBody> call = retrofitPostService.update(uri[1], description);
                try {
                    Response<ResponseBody> response = call.execute();
                    // Here the listener is checked before the body is read, so with no listener
                    // the body is left unread.
                    if (response.isSuccessful() && httpResponse != null) {
                        String result = response.body().string();
                        httpResponse.OnResponse(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public void setListener(HttpResponse onEvent) {
            httpResponse = onEvent;
        }
    }


    public interface HttpResponse {
        void OnResponse(String data);
    }

    public interface AcceptrejectInterface {
        @FormUrlEncoded
        @POST("/acceptreject")
        String post(@Body String params, Callback<String> paramCallback);
    }

    public interface RetrofitPostService {
        @POST("{path}")
        Call<ResponseBody> update(@Path("path") String path, @Body RequestBody description);
    }

    public interface RetrofitGetService {
        @GET("/{path}")
        Call<ResponseBody> contributors(@Path("path") String path);
    }
}
