package com.talvivik.offline.api.task;

import task.TaskRequest;

import java.util.ArrayList;

/**
 * T appears in no method; every method takes TaskRequest values.
 */
public interface TaskManager<T>{

    public String success(TaskRequest task);

    public String failure(TaskRequest task);

    public void cancelAll(ArrayList<TaskRequest> task);
}
