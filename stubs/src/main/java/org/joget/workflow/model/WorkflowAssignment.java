// Stand-in for the Joget server: the assignment the host hands to a process tool plugin.
package org.joget.workflow.model;

public class WorkflowAssignment {

    private String processId;
    private String activityId;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
