/*
 * Uploads a backup file as a multipart POST to the analytics url of the first Util.appUpdates
 * entry. When that list is null or empty, it is first reloaded from the config saved under
 * "save_config". MultipartForm builds the request from an operation field and the file, and finish
 * returns the reply as lines. The first line, or an empty string when there are none, goes to
 * OnSuccess; any exception or an empty config goes to OnFail.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.MultipartForm;
import com.talvivik.offline.json.AppupdateJson;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class UploadBackupZipTask implements Runnable {

    final HttpSimpleService.HttpResponse httpResponse;
    final HttpSimpleService service;
    final String filePath;

    UploadBackupZipTask(HttpSimpleService service, String fpath, HttpSimpleService.HttpResponse response) {
        this.service = service;
        this.filePath = fpath;
        this.httpResponse = response;
    }

    @Override
    public void run() {
        if (Util.appUpdates == null || Util.appUpdates.size() <= 0) {
            Util.appUpdates = new ArrayList<>();
            Util.appUpdates = AppupdateJson.getObjectArray(UserService.retrieveConfig("save_config"));

        }
        if (Util.appUpdates.size() > 0) {
            String api_url = Util.appUpdates.get(0).getAnalytics();
            Log.e("TAGpostBackup", "post url " + api_url);
            String charset = "UTF-8";
            String newfilePath = filePath;

            try {
                File uploadFile1 = new File(filePath);
                //Upload Log
                MultipartForm multipart = new MultipartForm(api_url, charset);
                newfilePath.split("/");

                multipart.addFormField("operation", "uploadziplogs");
                // The file is sent under the form field "name", next to the operation field set
                // just above.
                multipart.addFilePart("name", uploadFile1);

                List<String> response = multipart.finish();

                Log.v("rht", "SERVER REPLIED:");
                for (String line : response) {
                    Log.v("rht", "Line : " + line);
                }
                String server_response = "";
                // Unlike the GET tasks, an empty reply still counts as success here and reaches
                // OnSuccess as "".
                if (response.size() > 0) {
                    server_response = response.get(0);
                }
                httpResponse.OnSuccess(server_response);
            } catch (Exception ex) {
                // The catch takes Exception rather than IOException, so a runtime failure inside
                // MultipartForm is also reported as OnFail.
                ex.printStackTrace();
                httpResponse.OnFail();
            }
        } else {
            httpResponse.OnFail();
        }

    }
}
