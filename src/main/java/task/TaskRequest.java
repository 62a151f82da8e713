package task;

/**
 * One named GET request run by api.task.ApiClient; the body of the answer is kept as its response.
 */
public class TaskRequest {
    private String name;
    private String url;
    private String response;

    public TaskRequest(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
