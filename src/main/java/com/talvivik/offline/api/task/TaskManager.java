package com.talvivik.offline.api.task;

import java.util.ArrayList;

/**
 * T appears in no method; every method takes raw TaskManager values instead.
 */
public interface TaskManager<T>{

    public String success(TaskManager task);

    public String failure(TaskManager task);

    public void cancelAll(ArrayList<TaskManager> task);
}
