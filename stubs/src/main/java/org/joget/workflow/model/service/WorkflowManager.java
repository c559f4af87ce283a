// Stand-in for the Joget server: keeps the activity variables that plugins set, so the host can show them.
package org.joget.workflow.model.service;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class WorkflowManager {

    private final Map<String, Map<String, Object>> variables = new HashMap<>();

    public void activityVariable(String activityId, String variableId, Object variableValue) {
        getActivityVariables(activityId).put(variableId, variableValue);
    }

    public Map<String, Object> getActivityVariables(String activityId) {
        return variables.computeIfAbsent(activityId, id -> new TreeMap<>());
    }
}
